package com.google.android.gms.internal.auth;

import android.os.Parcel;

import b7.a;
import b7.b_2;
import b7.f_2;

import com.google.android.gms.common.api.Status;

public abstract class zzas extends zzb implements zzat {
    public zzas() {
        super("com.google.android.gms.auth.api.accounttransfer.internal.IAccountTransferCallbacks");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1:
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                zzh(status);
                return true;
            case 2:
                Status status2 = (Status) zzc.zza(parcel, Status.CREATOR);
                f_2 payload = (f_2) zzc.zza(parcel, f_2.CREATOR);
                zzc.zzb(parcel);
                zzf(status2, payload);
                return true;
            case 3:
                Status status3 = (Status) zzc.zza(parcel, Status.CREATOR);
                b_2 response = (b_2) zzc.zza(parcel, b_2.CREATOR);
                zzc.zzb(parcel);
                zzg(status3, response);
                return true;
            case 4:
                zze();
                return true;
            case 5:
                Status status4 = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                zzd(status4);
                return true;
            case 6:
                byte[] arr = parcel.createByteArray();
                zzc.zzb(parcel);
                zzb(arr);
                return true;
            case 7:
                a transferData = (a) zzc.zza(parcel, a.CREATOR);
                zzc.zzb(parcel);
                zzc(transferData);
                return true;
            default:
                return false;
        }
    }
}
