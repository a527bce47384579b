package app.bitmap.pool;

import android.graphics.Bitmap;

/**
 * Holds no bitmaps: obtain always allocates a fresh one and release recycles it at once, so trim
 * and flush have nothing to do.
 */
public class BitmapPoolImpl implements BitmapPool {
    @Override
    public final void trim(int size) {
    }

    @Override
    public final Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final void flush() {
    }

    @Override
    public void release(Bitmap bitmap) {
        // The caller must not draw or read the bitmap after releasing it, since it is recycled
        // here.
        bitmap.recycle();
    }

    @Override
    public final Bitmap obtainSafe(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
