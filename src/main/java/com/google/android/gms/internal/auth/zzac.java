/*
 * An API call that sends one boolean to the client's service and reports success at once.
 * doExecute writes the boolean into a parcel from the proxy, passes it with code 1 to the proxy's
 * zzc, then sets a zzaj result with RESULT_SUCCESS; createFailedResult wraps a failure status in
 * zzaj instead.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.auth.account.zze;

final class zzac extends BaseImplementation.ApiMethodImpl {
    final boolean zza;

    public zzac(zzal accountClient, Api api, GoogleApiClient apiClient, boolean enabled) {
        super(api, apiClient);
        this.zza = enabled;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new zzaj(status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zze service = (zze) ((zzam) client).getService();
        // The boolean travels as an int, 1 for true and 0 for false.
        int enabledFlag = zza ? 1 : 0;
        zza proxy = (com.google.android.gms.auth.account.zzc) service;
        Parcel parcel = proxy.zza();
        parcel.writeInt(enabledFlag);
        proxy.zzc(1, parcel);
        setResult(new zzaj(Status.RESULT_SUCCESS));
    }
}
