/*
 * Rebuilds RangeParcel or PropertyParcel objects from a Parcel written in the SafeParcel field
 * format. The kind field, fixed at construction, picks the class for both createFromParcel and
 * newArray. Each read walks the fields between the object header and its end position. It stores
 * each known field id in a local and skips the rest, then passes the locals to the class's
 * constructor. A field absent from the parcel keeps its default of 0, false or null.
 */
package app.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

import app.measurement.PropertyParcel;
import app.measurement.RangeParcel;

/** Reads the measurement parcels back in the field layout their writeToParcel writes: kind 7 RangeParcel, else PropertyParcel. */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Compared only against 7; no other value is told apart.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // validateObjectHeader reads the object header and returns the parcel position where this
        // object's fields end, and the loops stop there.
        int end = SafeParcelReader.validateObjectHeader(in);
        if (kind == 7) {
            long long1 = 0, long3 = 0;
            int int2 = 0;
            // Fields may come in any order. Each header carries its id and size, so the switch
            // dispatches by id rather than by position.
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: long1 = SafeParcelReader.readLong(in, header); break;
                    case 2: int2 = SafeParcelReader.readInt(in, header); break;
                    case 3: long3 = SafeParcelReader.readLong(in, header); break;
                    // Unknown ids are skipped by their encoded size, so a parcel carrying extra
                    // fields still reads.
                    default: SafeParcelReader.skipUnknownField(in, header);
                }
            }
            // ensureAtEnd throws if the read position does not land exactly on end, which catches
            // a field that overran the object.
            SafeParcelReader.ensureAtEnd(in, end);
            // The constructor takes the int first (field 2), then fields 1 and 3, which differs
            // from the field id order.
            return new RangeParcel(int2, long1, long3);
        }
        // Locals are named after their field ids. Ids 1, 13, 17, 19, 20, 24 and 33 have no case
        // below and fall to the skip.
        String string2 = null, string3 = null, string4 = null, string5 = null, string8 = null, string12 = null, string25 = null, string26 = null, string27 = null, string31 = null, string35 = null, string36 = null;
        long long6 = 0, long7 = 0, long11 = 0, long14 = 0, long22 = 0, long29 = 0, long34 = 0, long37 = 0;
        boolean flag9 = false, flag10 = false, flag16 = false, flag18 = false, flag28 = false;
        int int15 = 0, int30 = 0, int32 = 0, int38 = 0;
        // flag21 is a Boolean object rather than a primitive, so null stays distinct from false
        // when field 21 is absent.
        Boolean flag21 = null;
        ArrayList<String> list23 = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: string2 = SafeParcelReader.createString(in, header); break;
                case 3: string3 = SafeParcelReader.createString(in, header); break;
                case 4: string4 = SafeParcelReader.createString(in, header); break;
                case 5: string5 = SafeParcelReader.createString(in, header); break;
                case 6: long6 = SafeParcelReader.readLong(in, header); break;
                case 7: long7 = SafeParcelReader.readLong(in, header); break;
                case 8: string8 = SafeParcelReader.createString(in, header); break;
                case 9: flag9 = SafeParcelReader.readBoolean(in, header); break;
                case 10: flag10 = SafeParcelReader.readBoolean(in, header); break;
                case 11: long11 = SafeParcelReader.readLong(in, header); break;
                case 12: string12 = SafeParcelReader.createString(in, header); break;
                case 14: long14 = SafeParcelReader.readLong(in, header); break;
                case 15: int15 = SafeParcelReader.readInt(in, header); break;
                case 16: flag16 = SafeParcelReader.readBoolean(in, header); break;
                case 18: flag18 = SafeParcelReader.readBoolean(in, header); break;
                case 21: flag21 = SafeParcelReader.readBooleanObject(in, header); break;
                case 22: long22 = SafeParcelReader.readLong(in, header); break;
                // list23 stays null if field 23 is not present in the parcel.
                case 23: list23 = SafeParcelReader.createStringList(in, header); break;
                case 25: string25 = SafeParcelReader.createString(in, header); break;
                case 26: string26 = SafeParcelReader.createString(in, header); break;
                case 27: string27 = SafeParcelReader.createString(in, header); break;
                case 28: flag28 = SafeParcelReader.readBoolean(in, header); break;
                case 29: long29 = SafeParcelReader.readLong(in, header); break;
                case 30: int30 = SafeParcelReader.readInt(in, header); break;
                case 31: string31 = SafeParcelReader.createString(in, header); break;
                case 32: int32 = SafeParcelReader.readInt(in, header); break;
                case 34: long34 = SafeParcelReader.readLong(in, header); break;
                case 35: string35 = SafeParcelReader.createString(in, header); break;
                case 36: string36 = SafeParcelReader.createString(in, header); break;
                case 37: long37 = SafeParcelReader.readLong(in, header); break;
                case 38: int38 = SafeParcelReader.readInt(in, header); break;
                default: SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // Arguments follow ascending field id order, which has to match PropertyParcel's
        // constructor parameter order.
        return new PropertyParcel(string2, string3, string4, string5, long6, long7, string8, flag9, flag10, long11, string12, long14, int15, flag16, flag18, flag21, long22, list23, string25, string26, string27, flag28, long29, int30, string31, int32, long34, string35, string36, long37, int38);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array type follows the same kind test as createFromParcel, so an array built through
        // this creator holds only one of the two classes.
        return kind == 7 ? new RangeParcel[size] : new PropertyParcel[size];
    }
}
