package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.j0_2;

import j7.a;

import app.util2.b_2;

public final class zzaq extends a {
    public static final Parcelable.Creator<zzaq> CREATOR = new zzar();
    final int zza;
    public final String zzb;

    public zzaq(int version, String value) {
        // the version field is always 1, whatever was passed in
        this.zza = 1;
        j0_2.h(value);
        this.zzb = value;
    }

    public zzaq(String value) {
        this(1, value);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        final int beginHeader = b_2.G(20293, parcel);
        final int version = this.zza;
        b_2.K(parcel, 1, 4);
        parcel.writeInt(version);
        b_2.C(parcel, 2, this.zzb, false);
        b_2.J(beginHeader, parcel);
    }
}
