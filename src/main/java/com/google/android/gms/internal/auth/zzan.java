package com.google.android.gms.internal.auth;

import b7.a;
import b7.b_2;
import b7.f_2;

import com.google.android.gms.common.api.Status;

public class zzan extends zzas {

    @Override
    public final void zzh(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzf(Status status, f_2 payload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzg(Status status, b_2 response) {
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
    public void zzc(a transferData) {
        throw new UnsupportedOperationException();
    }
}
