/*
 * Carries a fixed set of strings, longs, ints, booleans and one list across a Parcel. Each field
 * name ends with the id it is written under. writeToParcel emits the fields in ascending id order
 * between beginHeader and finishHeader. The first constructor validates string2 and normalizes
 * string3; the second assigns values unchanged.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.creators.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.util2.ParcelWriter;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class PropertyParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<PropertyParcel> CREATOR = new ParcelCreator(17);
    // Each field name carries the id its value is written under in writeToParcel.
    public final String string2;
    public final String string3;
    public final String string4;
    public final long long11;
    public final String string5;
    public final long long6;
    public final long long7;
    public final String string8;
    public final boolean flag9;
    public final boolean flag10;
    public final String string12;
    public final long long14;
    public final int int15;
    public final boolean flag16;
    public final boolean flag18;
    /**
     * The only nullable boolean; it goes through writeBooleanField instead of the header-plus-int
     * pattern the other booleans use.
     */
    public final Boolean flag21;
    public final long long22;
    /**
     * A raw list, written through writeStringListField under id 23.
     */
    public final List list23;
    public final String string25;
    public final String string26;
    public final String string27;
    public final boolean flag28;
    public final long long29;
    public final int int30;
    public final String string31;
    public final int int32;
    public final long long34;
    public final String string35;
    public final String string36;
    public final long long37;
    public final int int38;

    /**
     * Parameters follow the field declaration order, which puts long11 right after string4, unlike
     * the second constructor.
     */
    public PropertyParcel(String string2, String string3, String string4, long long11, String string5, long long6, long long7, String string8, boolean flag9, boolean flag10, String string12, long long14, int int15, boolean flag16, boolean flag18, Boolean flag21, long long22, List list23, String string25, String string26, String string27, boolean flag28, long long29, int int30, String string31, int int32, long long34, String string35, String string36, long long37, int int38) {
        // string2 is the one required value: a null or empty one throws before any field is set.
        Preconditions.checkNotEmpty(string2);
        this.string2 = string2;
        // An empty string3 is mapped to null, so the field holds either null or a non-empty value.
        this.string3 = true == TextUtils.isEmpty(string3) ? null : string3;
        this.string4 = string4;
        this.long11 = long11;
        this.string5 = string5;
        this.long6 = long6;
        this.long7 = long7;
        this.string8 = string8;
        this.flag9 = flag9;
        this.flag10 = flag10;
        this.string12 = string12;
        this.long14 = long14;
        this.int15 = int15;
        this.flag16 = flag16;
        this.flag18 = flag18;
        this.flag21 = flag21;
        this.long22 = long22;
        this.list23 = list23;
        this.string25 = string25;
        this.string26 = string26;
        this.string27 = string27;
        this.flag28 = flag28;
        this.long29 = long29;
        this.int30 = int30;
        this.string31 = string31;
        this.int32 = int32;
        this.long34 = long34;
        this.string35 = string35;
        this.string36 = string36;
        this.long37 = long37;
        this.int38 = int38;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value returned here is passed back to finishHeader after the last field, and every
        // field write sits between the two calls.
        int header = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeStringField(dest, 2, this.string2, false);
        ParcelWriter.writeStringField(dest, 3, this.string3, false);
        ParcelWriter.writeStringField(dest, 4, this.string4, false);
        ParcelWriter.writeStringField(dest, 5, this.string5, false);
        // Each fixed-size field is a header with its id and byte size, 8 for a long and 4 for an
        // int or boolean, followed by the raw value.
        ParcelWriter.writeHeader(dest, 6, 8);
        dest.writeLong(this.long6);
        ParcelWriter.writeHeader(dest, 7, 8);
        dest.writeLong(this.long7);
        ParcelWriter.writeStringField(dest, 8, this.string8, false);
        ParcelWriter.writeHeader(dest, 9, 4);
        // Booleans travel as ints: 1 for true and 0 for false.
        dest.writeInt(this.flag9 ? 1 : 0);
        ParcelWriter.writeHeader(dest, 10, 4);
        dest.writeInt(this.flag10 ? 1 : 0);
        // long11 is written here, after id 10, because ids go out in ascending order even though
        // the field is declared after string4.
        ParcelWriter.writeHeader(dest, 11, 8);
        dest.writeLong(this.long11);
        ParcelWriter.writeStringField(dest, 12, this.string12, false);
        ParcelWriter.writeHeader(dest, 14, 8);
        dest.writeLong(this.long14);
        ParcelWriter.writeHeader(dest, 15, 4);
        dest.writeInt(this.int15);
        ParcelWriter.writeHeader(dest, 16, 4);
        dest.writeInt(this.flag16 ? 1 : 0);
        ParcelWriter.writeHeader(dest, 18, 4);
        dest.writeInt(this.flag18 ? 1 : 0);
        // Ids 1, 13, 17, 19, 20, 24 and 33 are never written.
        ParcelWriter.writeBooleanField(dest, 21, this.flag21);
        ParcelWriter.writeHeader(dest, 22, 8);
        dest.writeLong(this.long22);
        ParcelWriter.writeStringListField(dest, 23, this.list23);
        ParcelWriter.writeStringField(dest, 25, this.string25, false);
        ParcelWriter.writeStringField(dest, 26, this.string26, false);
        ParcelWriter.writeStringField(dest, 27, this.string27, false);
        ParcelWriter.writeHeader(dest, 28, 4);
        dest.writeInt(this.flag28 ? 1 : 0);
        ParcelWriter.writeHeader(dest, 29, 8);
        dest.writeLong(this.long29);
        ParcelWriter.writeHeader(dest, 30, 4);
        dest.writeInt(this.int30);
        ParcelWriter.writeStringField(dest, 31, this.string31, false);
        ParcelWriter.writeHeader(dest, 32, 4);
        dest.writeInt(this.int32);
        ParcelWriter.writeHeader(dest, 34, 8);
        dest.writeLong(this.long34);
        ParcelWriter.writeStringField(dest, 35, this.string35, false);
        ParcelWriter.writeStringField(dest, 36, this.string36, false);
        ParcelWriter.writeHeader(dest, 37, 8);
        dest.writeLong(this.long37);
        ParcelWriter.writeHeader(dest, 38, 4);
        dest.writeInt(this.int38);
        ParcelWriter.finishHeader(header, dest);
    }

    /**
     * Parameters run in ascending id order, with long11 after flag10, and list23 is taken as an
     * ArrayList. Every value is stored as given: there is no check on string2 and no empty-to-null
     * mapping of string3.
     */
    public PropertyParcel(String string2, String string3, String string4, String string5, long long6, long long7, String string8, boolean flag9, boolean flag10, long long11, String string12, long long14, int int15, boolean flag16, boolean flag18, Boolean flag21, long long22, ArrayList list23, String string25, String string26, String string27, boolean flag28, long long29, int int30, String string31, int int32, long long34, String string35, String string36, long long37, int int38) {
        this.string2 = string2;
        this.string3 = string3;
        this.string4 = string4;
        this.long11 = long11;
        this.string5 = string5;
        this.long6 = long6;
        this.long7 = long7;
        this.string8 = string8;
        this.flag9 = flag9;
        this.flag10 = flag10;
        this.string12 = string12;
        this.long14 = long14;
        this.int15 = int15;
        this.flag16 = flag16;
        this.flag18 = flag18;
        this.flag21 = flag21;
        this.long22 = long22;
        this.list23 = list23;
        this.string25 = string25;
        this.string26 = string26;
        this.string27 = string27;
        this.flag28 = flag28;
        this.long29 = long29;
        this.int30 = int30;
        this.string31 = string31;
        this.int32 = int32;
        this.long34 = long34;
        this.string35 = string35;
        this.string36 = string36;
        this.long37 = long37;
        this.int38 = int38;
    }
}
