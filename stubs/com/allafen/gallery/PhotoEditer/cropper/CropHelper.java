// Stand-in for the image cropper's result holder (the edmodo Android-Image-Cropper, CropImage and
// CropImage.ActivityResult; not served on Maven Central).
package com.allafen.gallery.PhotoEditer.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropHelper {

    private CropHelper() {
    }

    /** Where the cropped picture was written; put under "CROP_IMAGE_EXTRA_RESULT". */
    public static class CropResult implements Parcelable {
        public final Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        protected CropResult(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }
}
