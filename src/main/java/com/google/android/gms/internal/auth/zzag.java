/*
 * An API call that sends one Account to the client's service. doExecute writes a zzaf built around
 * this call and then the Account into a parcel from the proxy and passes it with code 3 to the
 * proxy's zzc, setting no result here. createFailedResult wraps a failure status in zzak.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.auth.account.zze;

final class zzag extends BaseImplementation.ApiMethodImpl {
    final Account zza;

    public zzag(zzal accountClient, Api api, GoogleApiClient apiClient, Account account) {
        super(api, apiClient);
        this.zza = account;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new zzak(status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zze service = (zze) ((zzam) client).getService();
        zzaf callback = new zzaf(this);
        Account account = zza;
        zza proxy = (com.google.android.gms.auth.account.zzc) service;
        Parcel parcel = proxy.zza();
        zzc.zze(parcel, callback);
        // The Account follows the callback, so the receiver must read them in this order.
        zzc.zzd(parcel, account);
        proxy.zzc(3, parcel);
    }
}
