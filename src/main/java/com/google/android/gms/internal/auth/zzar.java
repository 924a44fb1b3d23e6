package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.f_2;

public final class zzar implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = f_2.m0(parcel);
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = f_2.O(readInt, parcel);
                    break;
                case 2:
                    str = f_2.l(readInt, parcel);
                    break;
                default:
                    f_2.e0(readInt, parcel);
                    break;
            }
        }
        f_2.u(end, parcel);
        return new zzaq(i, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaq[size];
    }
}
