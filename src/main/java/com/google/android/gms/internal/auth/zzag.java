package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.q_2;
import com.google.android.gms.common.api.u_2;

import z6.d_2;
import z6.f_2;

final class zzag extends e_2 {
    final Account zza;

    public zzag(zzal accountClient, i_2 api, q_2 apiClient, Account account) {
        super(api, apiClient);
        this.zza = account;
    }

    @Override
    public final u_2 createFailedResult(Status status) {
        return new zzak(status);
    }

    @Override
    public final void doExecute(b_2 client) {
        f_2 service = (f_2) ((zzam) client).getService();
        zzaf callback = new zzaf(this);
        Account account = zza;
        zza proxy = (d_2) service;
        Parcel parcel = proxy.zza();
        zzc.zzd(parcel, callback);
        zzc.zzc(parcel, account);
        proxy.zzc(3, parcel);
    }
}
