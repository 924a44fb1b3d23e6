package com.google.android.gms.internal.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.q_2;
import com.google.android.gms.common.api.u_2;

import z6.d_2;
import z6.f_2;

final class zzae extends e_2 {
    final String zza;

    public zzae(zzal accountClient, i_2 api, q_2 apiClient, String stringValue) {
        super(api, apiClient);
        this.zza = stringValue;
    }

    @Override
    public final u_2 createFailedResult(Status status) {
        return new zzai(status, null);
    }

    @Override
    public final void doExecute(b_2 client) {
        f_2 service = (f_2) ((zzam) client).getService();
        zzad callback = new zzad(this);
        String stringValue = zza;
        zza proxy = (d_2) service;
        Parcel parcel = proxy.zza();
        zzc.zzd(parcel, callback);
        parcel.writeString(stringValue);
        proxy.zzc(2, parcel);
    }
}
