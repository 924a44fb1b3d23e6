/*
 * Rebuilds a zzav from a parcel written by zzav.writeToParcel. It reads field headers until the
 * end found by validateObjectHeader, keeping field 1 as version, 2 as string and 3 as count and
 * skipping other numbers; ensureAtEnd then checks that reading stopped exactly at that end.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzaw implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        int i2 = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    i2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Absent fields keep their defaults: a count of 0, and a null string that the zzav
        // constructor rejects.
        return new zzav(i, str, i2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzav[size];
    }
}
