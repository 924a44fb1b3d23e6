package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.ParcelReader;

import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

/** A simple Android Parcelable Creator. */
public final class ParcelCreator implements Parcelable.Creator {
  /**
   * Indicates the type of Parcelable represented by this Parcelable Creator. The valid values are
   * dependent upon the implementation of createFromParcel() and newArray() methods.
   */
  public final int kind;

  /** Creates a Parcelable Creator for the given {@code kind}. */
  public ParcelCreator(int kind) {
    this.kind = kind;
  }

  /** Creates a new instance of the Parcelable class, instantiating it from the given Parcel. */
  @Override
  public final Object createFromParcel(final Parcel in) {
    switch (kind) {
      case 0:
        {
          String tokenStr = in.readString();
          try {
            return ClientToken.fromString(tokenStr);
          } catch (ClientTokenException e) {
            throw new RuntimeException(e);
          }
        }
      case 1:
        {
          boolean value = false;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readBoolean(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new BoolPayload(value);
        }
      case 2:
        {
          long value = 0;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readLong(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new LongPayload(value);
        }
      case 3:
        {
          boolean value = false;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readBoolean(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new BoolPayload2(value);
        }
      case 4:
        {
          boolean value = false;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readBoolean(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new FlagPayload(value);
        }
      case 5:
        {
          String value = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readString(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new StringPayload(value);
        }
      case 6:
        {
          byte[][] value = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                {
                  final int size = ParcelReader.readSize(tag, in);
                  final int start = in.dataPosition();
                  if (size == 0) {
                    value = null;
                  } else {
                    final int length = in.readInt();
                    value = new byte[length][];
                    for (int i = 0; i < length; i++) {
                      value[i] = in.createByteArray();
                    }
                    in.setDataPosition(start + size);
                  }
                  break;
                }
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new ByteArraysPayload(value);
        }
      case 7:
        {
          ThreePartPayload extraPayloadC = null;

          FourPartPayload extraPayloadA = null;

          byte[] bytesField1 = null;

          ArrayList intStringsField = null;

          Double doubleField = null;

          ArrayList transportsField = null;

          ExtraPayloadD extraPayloadB = null;

          Integer intField = null;

          PairPayload pairPayloadA = null;

          String stringField = null;

          MultiPayload multiPayloadA = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                extraPayloadC =
                    (ThreePartPayload) ParcelReader.readParcelable(in, tag, ThreePartPayload.CREATOR);
                break;
              case '\u0003':
                extraPayloadA =
                    (FourPartPayload) ParcelReader.readParcelable(in, tag, FourPartPayload.CREATOR);
                break;
              case '\u0004':
                bytesField1 = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0005':
                intStringsField = ParcelReader.readParcelableList(in, tag, IntStringPayload.CREATOR);
                break;
              case '\u0006':
                doubleField = ParcelReader.readDouble(tag, in);
                break;
              case '\u0007':
                transportsField = ParcelReader.readParcelableList(in, tag, TransportPayload.CREATOR);
                break;
              case '\b':
                extraPayloadB =
                    (ExtraPayloadD) ParcelReader.readParcelable(in, tag, ExtraPayloadD.CREATOR);
                break;
              case '\t':
                intField = ParcelReader.readInteger(tag, in);
                break;
              case '\n':
                pairPayloadA =
                    (PairPayload) ParcelReader.readParcelable(in, tag, PairPayload.CREATOR);
                break;
              case '\u000b':
                stringField = ParcelReader.readString(tag, in);
                break;
              case '\f':
                multiPayloadA =
                    (MultiPayload) ParcelReader.readParcelable(in, tag, MultiPayload.CREATOR);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new CompositePayload(
              extraPayloadC,
              extraPayloadA,
              bytesField1,
              intStringsField,
              doubleField,
              transportsField,
              extraPayloadB,
              intField,
              pairPayloadA,
              stringField,
              multiPayloadA);
        }
      case 8:
        {
          String eightCharField1 = null;

          String eightCharField2 = null;

          byte[] bytesField1 = null;

          FallbackPayload extraPayloadC = null;

          FiveBytesPayload extraPayloadD = null;

          ExtraPayloadE extraPayloadF = null;

          QuadPayload extraPayloadE = null;

          String eightCharField4 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                eightCharField1 = ParcelReader.readString(tag, in);
                break;
              case '\u0002':
                eightCharField2 = ParcelReader.readString(tag, in);
                break;
              case '\u0003':
                bytesField1 = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0004':
                extraPayloadC =
                    (FallbackPayload) ParcelReader.readParcelable(in, tag, FallbackPayload.CREATOR);
                break;
              case '\u0005':
                extraPayloadD =
                    (FiveBytesPayload) ParcelReader.readParcelable(in, tag, FiveBytesPayload.CREATOR);
                break;
              case '\u0006':
                extraPayloadF =
                    (ExtraPayloadE) ParcelReader.readParcelable(in, tag, ExtraPayloadE.CREATOR);
                break;
              case '\u0007':
                extraPayloadE =
                    (QuadPayload) ParcelReader.readParcelable(in, tag, QuadPayload.CREATOR);
                break;
              case '\b':
                eightCharField4 = ParcelReader.readString(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new SessionPayload(
              eightCharField1,
              eightCharField2,
              bytesField1,
              extraPayloadC,
              extraPayloadD,
              extraPayloadF,
              extraPayloadE,
              eightCharField4);
        }
      case 9:
        {
          String seventeenCharField1 = null;

          byte[] bytesField2 = null;

          ArrayList transportsField = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                seventeenCharField1 = ParcelReader.readString(tag, in);
                break;
              case '\u0003':
                bytesField2 = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0004':
                transportsField = ParcelReader.readParcelableList(in, tag, Transport.CREATOR);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new TransportPayload(seventeenCharField1, bytesField2, transportsField);
        }
      case 10:
        {
          String seventeenCharField2 = null;

          Integer intField = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                seventeenCharField2 = ParcelReader.readString(tag, in);
                break;
              case '\u0003':
                intField = ParcelReader.readInteger(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new IntStringPayload(seventeenCharField2, intField);
        }
      case 11:
        {
          byte[] extraPayloadB = null;

          Double doubleField = null;

          String stringField1 = null;

          ArrayList transportsField = null;

          Integer EnumPayloadB = null;

          PairPayload extraPayloadD = null;

          String stringField2 = null;

          MultiPayload extraPayloadE = null;

          Long p8 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                extraPayloadB = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0003':
                doubleField = ParcelReader.readDouble(tag, in);
                break;
              case '\u0004':
                stringField1 = ParcelReader.readString(tag, in);
                break;
              case '\u0005':
                transportsField = ParcelReader.readParcelableList(in, tag, TransportPayload.CREATOR);
                break;
              case '\u0006':
                EnumPayloadB = ParcelReader.readInteger(tag, in);
                break;
              case '\u0007':
                extraPayloadD =
                    (PairPayload) ParcelReader.readParcelable(in, tag, PairPayload.CREATOR);
                break;
              case '\b':
                stringField2 = ParcelReader.readString(tag, in);
                break;
              case '\t':
                extraPayloadE =
                    (MultiPayload) ParcelReader.readParcelable(in, tag, MultiPayload.CREATOR);
                break;
              case '\n':
                p8 = ParcelReader.readLongObject(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new ExtraPayloadA(
              extraPayloadB,
              doubleField,
              stringField1,
              transportsField,
              EnumPayloadB,
              extraPayloadD,
              stringField2,
              extraPayloadE,
              p8);
        }
      case 12:
        {
          String stringField1 = null;

          String stringField2 = null;

          String stringField3 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                stringField1 = ParcelReader.readString(tag, in);
                break;
              case '\u0003':
                stringField2 = ParcelReader.readString(tag, in);
                break;
              case '\u0004':
                stringField3 = ParcelReader.readString(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new ThreePartPayload(stringField1, stringField2, stringField3);
        }
      case 13:
        {
          String enumStr = in.readString();
          try {
            return EnumPayloadA.fromString(enumStr);
          } catch (EnumException e) {
            throw new RuntimeException(e);
          }
        }
      case 14:
        {
          String stringField1 = null;

          String stringField2 = null;

          byte[] bytesField = null;

          String stringField3 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                bytesField = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0003':
                stringField1 = ParcelReader.readString(tag, in);
                break;
              case '\u0004':
                stringField2 = ParcelReader.readString(tag, in);
                break;
              case '\u0005':
                stringField3 = ParcelReader.readString(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new FourPartPayload(stringField1, stringField2, stringField3, bytesField);
        }
      case 15:
        {
          String enumStr = in.readString();
          try {
            return EnumPayloadB.fromString(enumStr != null ? enumStr : "");
          } catch (EnumException2 e) {
            throw new RuntimeException(e);
          }
        }
      case 16:
        {
          String enumStr = in.readString();
          try {
            return EnumPayloadC.fromString(enumStr);
          } catch (EnumException3 e) {
            throw new RuntimeException(e);
          }
        }
      case 17:
        {
          String stringField = null;

          String stringField2 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                stringField = ParcelReader.readString(tag, in);
                break;
              case '\u0003':
                stringField2 = ParcelReader.readString(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new PairPayload(stringField, stringField2);
        }
      case 18:
        {
          boolean value = false;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readBoolean(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new BoolPayload3(value);
        }
      case 19:
        {
          String enumStr = in.readString();
          try {
            return EnumPayloadD.fromString(enumStr);
          } catch (EnumException4 e) {
            throw new RuntimeException(e);
          }
        }
      case 20:
        {
          ArrayList faqItems = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                faqItems = ParcelReader.readParcelableList(in, tag, ShortPayload.CREATOR);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new FaqItemsPayload(faqItems);
        }
      case 21:
        {
          String enumStr = in.readString();
          try {
            return EnumPayloadE.fromString(enumStr);
          } catch (EnumException5 e) {
            throw new RuntimeException(e);
          }
        }
      case 22:
        {
          int value = 0;

          short shortValue1 = 0;

          short shortValue2 = 0;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readInt(tag, in);
                break;
              case '\u0002':
                ParcelReader.validateSize(in, tag, 4);
                shortValue1 = (short) in.readInt();
                break;
              case '\u0003':
                ParcelReader.validateSize(in, tag, 4);
                shortValue2 = (short) in.readInt();
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new ShortPayload(value, shortValue1, shortValue2);
        }
      case 23:
        {
          FaqItemsPayload faqItemA = null;

          BytePairPayload extraPayloadB = null;

          BoolPayload4 extraPayloadA = null;

          BoolBytePayload extraPayloadE = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                faqItemA =
                    (FaqItemsPayload) ParcelReader.readParcelable(in, tag, FaqItemsPayload.CREATOR);
                break;
              case '\u0002':
                extraPayloadB =
                    (BytePairPayload) ParcelReader.readParcelable(in, tag, BytePairPayload.CREATOR);
                break;
              case '\u0003':
                extraPayloadA =
                    (BoolPayload4) ParcelReader.readParcelable(in, tag, BoolPayload4.CREATOR);
                break;
              case '\u0004':
                extraPayloadE =
                    (BoolBytePayload) ParcelReader.readParcelable(in, tag, BoolBytePayload.CREATOR);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new QuadPayload(faqItemA, extraPayloadB, extraPayloadA, extraPayloadE);
        }
      case 24:
        {
          ExtraPayloadC extraPayloadC = null;

          AuxiliaryPayload extraPayloadA = null;

          BoolPayload3 extraPayloadD = null;

          BoolPayload extraPayloadB1 = null;

          LongPayload extraPayloadF = null;

          BoolPayload2 extraPayloadB2 = null;

          ExtraPayloadB extraPayloadE = null;

          StringPayload extraPayload = null;

          FlagPayload extraPayloadI = null;

          ByteArraysPayload extraPayloadC1 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                extraPayloadC =
                    (ExtraPayloadC) ParcelReader.readParcelable(in, tag, ExtraPayloadC.CREATOR);
                break;
              case '\u0003':
                extraPayloadA =
                    (AuxiliaryPayload) ParcelReader.readParcelable(in, tag, AuxiliaryPayload.CREATOR);
                break;
              case '\u0004':
                extraPayloadD =
                    (BoolPayload3) ParcelReader.readParcelable(in, tag, BoolPayload3.CREATOR);
                break;
              case '\u0005':
                extraPayloadB1 =
                    (BoolPayload) ParcelReader.readParcelable(in, tag, BoolPayload.CREATOR);
                break;
              case '\u0006':
                extraPayloadF =
                    (LongPayload) ParcelReader.readParcelable(in, tag, LongPayload.CREATOR);
                break;
              case '\u0007':
                extraPayloadB2 =
                    (BoolPayload2) ParcelReader.readParcelable(in, tag, BoolPayload2.CREATOR);
                break;
              case '\b':
                extraPayloadE =
                    (ExtraPayloadB) ParcelReader.readParcelable(in, tag, ExtraPayloadB.CREATOR);
                break;
              case '\t':
                extraPayload =
                    (StringPayload) ParcelReader.readParcelable(in, tag, StringPayload.CREATOR);
                break;
              case '\n':
                extraPayloadI =
                    (FlagPayload) ParcelReader.readParcelable(in, tag, FlagPayload.CREATOR);
                break;
              case '\u000b':
                extraPayloadC1 =
                    (ByteArraysPayload) ParcelReader.readParcelable(in, tag, ByteArraysPayload.CREATOR);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new MultiPayload(
              extraPayloadC,
              extraPayloadA,
              extraPayloadD,
              extraPayloadB1,
              extraPayloadF,
              extraPayloadB2,
              extraPayloadE,
              extraPayload,
              extraPayloadI,
              extraPayloadC1);
        }
      case 25:
        {
          boolean value = false;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readBoolean(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new BoolPayload4(value);
        }
      case 26:
        {
          byte[] bytesField2 = null;

          byte[] EnumPayloadA = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                bytesField2 = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0002':
                EnumPayloadA = ParcelReader.readByteArray(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new BytePairPayload(bytesField2, EnumPayloadA);
        }
      case 27:
        {
          boolean value = false;

          byte[] bytesField2 = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0001':
                value = ParcelReader.readBoolean(tag, in);
                break;
              case '\u0002':
                bytesField2 = ParcelReader.readByteArray(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new BoolBytePayload(value, bytesField2);
        }
      case 28:
        {
          byte[] bytesField2 = null;

          byte[] EnumPayloadA = null;

          byte[] bytesField = null;

          byte[] extraPayloadC = null;

          byte[] extraPayloadE = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                bytesField2 = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0003':
                EnumPayloadA = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0004':
                bytesField = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0005':
                extraPayloadC = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0006':
                extraPayloadE = ParcelReader.readByteArray(tag, in);
                break;
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new FiveBytesPayload(bytesField2, EnumPayloadA, bytesField, extraPayloadC, extraPayloadE);
        }
      default:
        {
          byte[] extraPayloadC = null;

          byte[] extraPayloadE = null;

          byte[] bytesField = null;

          String[] stringsField = null;

          // Reads the object header and gets the end position of the parcelable.
          final int parcelableEnd = ParcelReader.readHeader(in);

          // Reads the rest of the fields. If a field tag is unknown, skips it.
          while (in.dataPosition() < parcelableEnd) {
            final int tag = in.readInt();
            switch ((char) tag) {
              case '\u0002':
                extraPayloadC = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0003':
                extraPayloadE = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0004':
                bytesField = ParcelReader.readByteArray(tag, in);
                break;
              case '\u0005':
                {
                  final int size = ParcelReader.readSize(tag, in);
                  final int start = in.dataPosition();
                  if (size == 0) {
                    stringsField = null;
                  } else {
                    stringsField = in.createStringArray();
                    in.setDataPosition(start + size);
                  }
                  break;
                }
              default:
                ParcelReader.skipUnknownField(tag, in);
            }
          }

          ParcelReader.checkEnd(parcelableEnd, in);

          return new FallbackPayload(extraPayloadC, extraPayloadE, bytesField, stringsField);
        }
    }
  }

  /** Creates a new Object array containing the specified number of null elements. */
  @Override
  public final Object[] newArray(final int size) {
    switch (kind) {
      case 0:
        return new ClientToken[size];
      case 1:
        return new BoolPayload[size];
      case 2:
        return new LongPayload[size];
      case 3:
        return new BoolPayload2[size];
      case 4:
        return new FlagPayload[size];
      case 5:
        return new StringPayload[size];
      case 6:
        return new ByteArraysPayload[size];
      case 7:
        return new CompositePayload[size];
      case 8:
        return new SessionPayload[size];
      case 9:
        return new TransportPayload[size];
      case 10:
        return new IntStringPayload[size];
      case 11:
        return new ExtraPayloadA[size];
      case 12:
        return new ThreePartPayload[size];
      case 13:
        return new EnumPayloadA[size];
      case 14:
        return new FourPartPayload[size];
      case 15:
        return new EnumPayloadB[size];
      case 16:
        return new EnumPayloadC[size];
      case 17:
        return new PairPayload[size];
      case 18:
        return new BoolPayload3[size];
      case 19:
        return new EnumPayloadD[size];
      case 20:
        return new FaqItemsPayload[size];
      case 21:
        return new EnumPayloadE[size];
      case 22:
        return new ShortPayload[size];
      case 23:
        return new QuadPayload[size];
      case 24:
        return new MultiPayload[size];
      case 25:
        return new BoolPayload4[size];
      case 26:
        return new BytePairPayload[size];
      case 27:
        return new BoolBytePayload[size];
      case 28:
        return new FiveBytesPayload[size];
      default:
        return new FallbackPayload[size];
    }
  }
}
