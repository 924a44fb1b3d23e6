package com.google.android.gms.internal.auth;

import android.os.IInterface;

import b7.a;
import b7.b_2;
import b7.f_2;

import com.google.android.gms.common.api.Status;

public interface zzat extends IInterface {
    void zzb(byte[] data);

    void zzc(a transferData);

    void zzd(Status status);

    void zze();

    void zzf(Status status, f_2 payload);

    void zzg(Status status, b_2 response);

    void zzh(Status status);
}
