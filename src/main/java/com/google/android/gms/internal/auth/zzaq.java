/*
 * A parcelable value holding a version field and one non-empty string. writeToParcel writes the
 * version as field 1 and the string as field 2 inside one object header, which zzar reads back by
 * the same field numbers. The constructor throws for a null or empty string through
 * Preconditions.checkNotEmpty.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzaq extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzaq> CREATOR = new zzar();
    final int zza;
    public final String zzb;

    public zzaq(int version, String value) {
        // the version field is always 1, whatever was passed in
        this.zza = 1;
        Preconditions.checkNotEmpty(value);
        this.zzb = value;
    }

    public zzaq(String value) {
        this(1, value);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        final int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        final int version = this.zza;
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeString(parcel, 2, this.zzb, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
