/*
 * Writes one int and two longs to a Parcel under ids 1 to 3, each as a header followed by the raw
 * value.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.creators.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.util2.ParcelWriter;

public final class RangeParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<RangeParcel> CREATOR = new ParcelCreator(7);
    // Each field name carries the id its value is written under in writeToParcel.
    public final long long1;
    public final int int2;
    public final long long3;

    /**
     * The constructor takes int2 first even though id 1 belongs to long1, so argument order does
     * not follow the ids.
     */
    public RangeParcel(int int2, long long1, long long3) {
        this.long1 = long1;
        this.int2 = int2;
        this.long3 = long3;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginHeader(20293, dest);
        // Each header carries the id and the byte size: 8 for the longs and 4 for the int.
        ParcelWriter.writeHeader(dest, 1, 8);
        dest.writeLong(this.long1);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.int2);
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeLong(this.long3);
        ParcelWriter.finishHeader(header, dest);
    }
}
