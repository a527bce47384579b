// Stand-in for TensorFlow Lite Support's org.tensorflow.lite.support.image.TensorImage (served, but
// the detector it feeds runs native code only on Android devices): an image handed to a model.
package org.tensorflow.lite.support.image;

import android.graphics.Bitmap;

public class TensorImage {
    private Bitmap bitmap;

    public static TensorImage fromBitmap(Bitmap bitmap) {
        TensorImage image = new TensorImage();
        image.bitmap = bitmap;
        return image;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            throw new IllegalStateException("No image has been loaded yet.");
        }
        return bitmap;
    }
}
