/*
 * Rebuilds a zzaq from a parcel written by zzaq.writeToParcel, reading field headers until the end
 * found by validateObjectHeader.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzar implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header int, which hold the field number;
            // unknown numbers are skipped so extra fields do not break reading.
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If field 2 is absent, str stays null and the zzaq constructor rejects it.
        return new zzaq(i, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaq[size];
    }
}
