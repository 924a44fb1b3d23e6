/*
 * The seven callbacks zzas.zza dispatches to by incoming code: 1 zzh, 2 zzf, 3 zzg, 4 zze, 5 zzd,
 * 6 zzb and 7 zzc.
 */
package com.google.android.gms.internal.auth;

import android.os.IInterface;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import com.google.android.gms.common.api.Status;

public interface zzat extends IInterface {
    void zzb(byte[] data);

    void zzc(DeviceMetaData transferData);

    void zzd(Status status);

    void zze();

    void zzf(Status status, zzw payload);

    void zzg(Status status, zzo response);

    void zzh(Status status);
}
