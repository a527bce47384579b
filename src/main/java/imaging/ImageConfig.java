package imaging;

import android.graphics.Bitmap;

/** How an ImageRequest decodes its image. */
public final class ImageConfig {

    public static final class ImageOptions {
        /** Bounds for the decoded bitmap; 0 keeps the image's own size. */
        public int targetWidth;
        public int targetHeight;
        /** Keeps the decoded bitmap in the loader's memory cache for the next request of the same image and size. */
        public boolean cacheInMemory;
        /** Scales the image to cover the target size and crops the overflow, centred. */
        public boolean centerCrop;
        public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public ImageOptions resize(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
            return this;
        }
    }

    private ImageConfig() {
    }
}
