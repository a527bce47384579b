// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit is not served): the image
// handed to a detector. Only the bitmap form is made here; format -1 means "bitmap" as in ML Kit.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;

    public final Bitmap bitmap;
    public final ByteBuffer byteBuffer;
    public final Image.Plane[] planes;
    public final int format;
    public final int width;
    public final int height;
    public final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.byteBuffer = null;
        this.planes = null;
        this.format = IMAGE_FORMAT_BITMAP;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
        return new InputImage(bitmap, rotationDegrees);
    }
}
