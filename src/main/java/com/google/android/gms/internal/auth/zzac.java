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

final class zzac extends e_2 {
    final boolean zza;

    public zzac(zzal accountClient, i_2 api, q_2 apiClient, boolean enabled) {
        super(api, apiClient);
        this.zza = enabled;
    }

    @Override
    public final u_2 createFailedResult(Status status) {
        return new zzaj(status);
    }

    @Override
    public final void doExecute(b_2 client) {
        f_2 service = (f_2) ((zzam) client).getService();
        int enabledFlag = zza ? 1 : 0;
        zza proxy = (d_2) service;
        Parcel parcel = proxy.zza();
        // loads zzc; the value itself is not used
        int helperState = zzc.zza;
        parcel.writeInt(enabledFlag);
        proxy.zzc(1, parcel);
        setResult(new zzaj(Status.e));
    }
}
