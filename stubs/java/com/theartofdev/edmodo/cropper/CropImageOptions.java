// Stand-in for ArthurHub's Android-Image-Cropper CropImageOptions (android-image-cropper is not served):
// the options the app sets, carried to CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only three of the library's many options, and validate checks only for a negative
 * requested size; the stub activity never reads autoZoomEnabled.
 */
public class CropImageOptions implements Parcelable {
    public boolean autoZoomEnabled = true;
    public int outputRequestWidth;
    public int outputRequestHeight;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        autoZoomEnabled = in.readByte() != 0;
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
    }

    public void validate() {
        if (outputRequestWidth < 0 || outputRequestHeight < 0) {
            throw new IllegalArgumentException("Cannot set request width/height value to a number < 0 ");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
