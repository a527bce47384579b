/*
 * Stands in for Glide's bitmap pool without keeping any bitmaps: get and getDirty allocate a new
 * Bitmap on every call, put recycles the bitmap it receives, and the trim, clear and
 * size-multiplier calls do nothing.
 */
package app.bitmap.pool;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BitmapPoolImpl implements BitmapPool {
    @Override
    public final void trimMemory(int size) {
    }

    @Override
    public final Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final void clearMemory() {
    }

    @Override
    public void put(Bitmap bitmap) {
        // Recycling frees the pixels at once, so a bitmap passed here must not be drawn or read
        // afterwards.
        bitmap.recycle();
    }

    @Override
    public final Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Since nothing is reused, a "dirty" bitmap is just as new as one from get.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final long getMaxSize() {
        // A maximum size of 0 matches a pool that holds nothing.
        return 0;
    }

    @Override
    public final void setSizeMultiplier(float sizeMultiplier) {
    }
}
