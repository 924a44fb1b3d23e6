/*
 * A parcelable value with a version, a non-empty string and an int count. writeToParcel writes
 * them inside one object header as fields 1, 2 and 3, the numbers zzaw matches when reading back.
 * Preconditions.checkNotEmpty makes a null or empty string throw at construction.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzav extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzav> CREATOR = new zzaw();
    final int zza;
    public final int zzc;
    public final String zzb;

    public zzav(int version, String value, int count) {
        // the version field is always 1, whatever was passed in
        this.zza = 1;
        Preconditions.checkNotEmpty(value);
        this.zzb = value;
        this.zzc = count;
    }

    public zzav(String value, int count) {
        this(1, value, count);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        final int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        final int version = this.zza;
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeString(parcel, 2, this.zzb, false);
        final int count = this.zzc;
        // count has no range check, so any int, including zero or a negative value, is written
        // unchanged.
        SafeParcelWriter.writeInt(parcel, 3, count);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
