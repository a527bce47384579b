package fingerprint;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Image fingerprints for the duplicate finder: a 64-bit average hash of an 8x8 bitmap. Each bit
 * tells whether one pixel is brighter than the mean brightness of all 64, so near-identical
 * pictures differ in few bits (the caller counts them as a hamming distance).
 */
public final class FingerprintUtil {
    /**
     * True while the caller's fingerprinting pass runs; the caller clears it after the last image.
     */
    public static volatile boolean scanning = false;
    /**
     * Set by the caller before each image, cleared here once that image's hash is ready.
     */
    public static volatile boolean hashPending = false;

    private FingerprintUtil() {
    }

    /**
     * Hashes the first 8x8 pixels of the bitmap row by row, the top-left pixel giving the highest
     * bit.
     */
    public static long computeFingerprint(Bitmap bitmap) {
        try {
            int width = Math.min(8, bitmap.getWidth());
            int height = Math.min(8, bitmap.getHeight());
            int[] luma = new int[width * height];
            long sum = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = bitmap.getPixel(x, y);
                    int value = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                    luma[y * width + x] = value;
                    sum += value;
                }
            }
            long fingerprint = 0L;
            if (luma.length > 0) {
                long mean = sum / luma.length;
                for (int value : luma) {
                    fingerprint = (fingerprint << 1) | (value > mean ? 1L : 0L);
                }
            }
            return fingerprint;
        } finally {
            hashPending = false;
        }
    }
}
