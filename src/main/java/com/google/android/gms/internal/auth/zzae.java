/*
 * An API call that sends one string to the client's service. doExecute writes a zzad built around
 * this call and then the string into a parcel from the proxy and passes it with code 2 to the
 * proxy's zzc; unlike zzac it sets no result itself. createFailedResult returns a zzai holding the
 * status and null.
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

final class zzae extends BaseImplementation.ApiMethodImpl {
    final String zza;

    public zzae(zzal accountClient, Api api, GoogleApiClient apiClient, String stringValue) {
        super(api, apiClient);
        this.zza = stringValue;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new zzai(status, null);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zze service = (zze) ((zzam) client).getService();
        zzad callback = new zzad(this);
        String stringValue = zza;
        zza proxy = (com.google.android.gms.auth.account.zzc) service;
        Parcel parcel = proxy.zza();
        // The callback is written before the string, and the receiver must read them in this same
        // order.
        zzc.zze(parcel, callback);
        parcel.writeString(stringValue);
        proxy.zzc(2, parcel);
    }
}
