/*
 * Turns incoming calls, each a code plus a parcel, into calls on the seven zzat methods, passing
 * an interface name string to the zzb constructor. zza unpacks the arguments each code expects and
 * calls the matching method; subclasses such as zzan supply the method bodies.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import com.google.android.gms.common.api.Status;

public abstract class zzas extends zzb implements zzat {
    public zzas() {
        super("com.google.android.gms.auth.api.accounttransfer.internal.IAccountTransferCallbacks");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        // Each case reads its arguments in the order the sender wrote them, then calls zzc.zzb on
        // the parcel before dispatching; code 4 carries no arguments. Returning true marks the
        // code as handled, and any code outside 1 to 7 returns false.
        switch (code) {
            case 1:
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                zzh(status);
                return true;
            case 2:
                Status status2 = (Status) zzc.zza(parcel, Status.CREATOR);
                zzw payload = (zzw) zzc.zza(parcel, zzw.CREATOR);
                zzc.zzb(parcel);
                zzf(status2, payload);
                return true;
            case 3:
                Status status3 = (Status) zzc.zza(parcel, Status.CREATOR);
                zzo response = (zzo) zzc.zza(parcel, zzo.CREATOR);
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
                // Code 6 reads a raw byte array straight from the parcel instead of through
                // zzc.zza.
                byte[] arr = parcel.createByteArray();
                zzc.zzb(parcel);
                zzb(arr);
                return true;
            case 7:
                DeviceMetaData transferData = (DeviceMetaData) zzc.zza(parcel, DeviceMetaData.CREATOR);
                zzc.zzb(parcel);
                zzc(transferData);
                return true;
            default:
                return false;
        }
    }
}
