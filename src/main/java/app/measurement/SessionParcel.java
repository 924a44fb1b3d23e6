/*
 * Holds strings, longs, a flag, one ValueParcel and three ExtraPayloadC values, and writes them to
 * a Parcel under ids 2 to 12 between beginHeader and finishHeader. A copy constructor duplicates
 * another instance field by field. payload8, long11 and payload12 are final; the rest stay mutable
 * after construction.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.creators.ParcelCreator;
import app.parcel.BaseParcelable;
import app.util2.ParcelWriter;

import com.google.android.gms.common.internal.Preconditions;

public final class SessionParcel extends BaseParcelable {

    public static final Parcelable.Creator<SessionParcel> CREATOR = new ParcelCreator(8);
    // Each field name carries the id its value is written under in writeToParcel.
    public String string2;
    public String string3;
    public ValueParcel value4;
    public long long5;
    public boolean flag6;
    public String string7;
    public final ExtraPayloadC payload8;
    public long long9;
    public ExtraPayloadC payload10;
    public final long long11;
    public final ExtraPayloadC payload12;

    /**
     * The copy is shallow: value4 and the three payload objects are shared with the source, so
     * changes inside them show in both.
     */
    public SessionParcel(SessionParcel sessionParcel) {
        // A null source throws before any field is read.
        Preconditions.checkNotNull(sessionParcel);
        this.string2 = sessionParcel.string2;
        this.string3 = sessionParcel.string3;
        this.value4 = sessionParcel.value4;
        this.long5 = sessionParcel.long5;
        this.flag6 = sessionParcel.flag6;
        this.string7 = sessionParcel.string7;
        this.payload8 = sessionParcel.payload8;
        this.long9 = sessionParcel.long9;
        this.payload10 = sessionParcel.payload10;
        this.long11 = sessionParcel.long11;
        this.payload12 = sessionParcel.payload12;
    }

    /**
     * Takes values in id order, 2 through 12, and assigns them without any check.
     */
    public SessionParcel(String string2, String string3, ValueParcel value4, long long5, boolean flag6, String string7, ExtraPayloadC payload8, long long9, ExtraPayloadC payload10, long long11, ExtraPayloadC payload12) {
        this.string2 = string2;
        this.string3 = string3;
        this.value4 = value4;
        this.long5 = long5;
        this.flag6 = flag6;
        this.string7 = string7;
        this.payload8 = payload8;
        this.long9 = long9;
        this.payload10 = payload10;
        this.long11 = long11;
        this.payload12 = payload12;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeStringField(dest, 2, this.string2, false);
        ParcelWriter.writeStringField(dest, 3, this.string3, false);
        // Nested parcelables receive the same flags this call was given.
        ParcelWriter.writeParcelableField(dest, 4, this.value4, flags, false);
        long long5 = this.long5;
        ParcelWriter.writeHeader(dest, 5, 8);
        dest.writeLong(long5);
        // The flag travels as an int, 1 for true and 0 for false, behind a four-byte header; the
        // longs use eight-byte headers.
        int flag6 = this.flag6 ? 1 : 0;
        ParcelWriter.writeHeader(dest, 6, 4);
        dest.writeInt(flag6);
        ParcelWriter.writeStringField(dest, 7, this.string7, false);
        ParcelWriter.writeParcelableField(dest, 8, this.payload8, flags, false);
        long long9 = this.long9;
        ParcelWriter.writeHeader(dest, 9, 8);
        dest.writeLong(long9);
        ParcelWriter.writeParcelableField(dest, 10, this.payload10, flags, false);
        ParcelWriter.writeHeader(dest, 11, 8);
        dest.writeLong(this.long11);
        ParcelWriter.writeParcelableField(dest, 12, this.payload12, flags, false);
        // Id 1 is never written.
        ParcelWriter.finishHeader(header, dest);
    }
}
