package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.f_2;

public final class zzaw implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = f_2.m0(parcel);
        int i = 0;
        int i2 = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = f_2.O(readInt, parcel);
                    break;
                case 2:
                    str = f_2.l(readInt, parcel);
                    break;
                case 3:
                    i2 = f_2.O(readInt, parcel);
                    break;
                default:
                    f_2.e0(readInt, parcel);
                    break;
            }
        }
        f_2.u(end, parcel);
        return new zzav(i, str, i2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzav[size];
    }
}
