/*
 * A concrete zzas whose seven callback methods all throw UnsupportedOperationException. zzas.zza
 * unpacks incoming parcels and dispatches to these methods, so with this class every recognised
 * code from 1 to 7 ends in that exception. Subclasses may override only zze, zzd, zzb and zzc,
 * since zzh, zzf and zzg are final.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import com.google.android.gms.common.api.Status;

public class zzan extends zzas {

    @Override
    public final void zzh(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzf(Status status, zzw payload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzg(Status status, zzo response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zze() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzd(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzb(byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(DeviceMetaData transferData) {
        throw new UnsupportedOperationException();
    }
}
