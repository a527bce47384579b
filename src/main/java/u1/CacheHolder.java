package u1;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The in-memory image cache, made once at start: least recently used bitmaps go first once their
 * sizes (in KB) pass maxSize.
 */
public final class CacheHolder extends LruCache<String, Bitmap> {
    public static volatile CacheHolder instance;
    /**
     * An eighth of the heap, in KB.
     */
    public static int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

    public CacheHolder() {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
