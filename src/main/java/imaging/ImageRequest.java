/*
 * Decodes one image and delivers it to a BitmapCallback. into calls onStart, builds a cache key
 * from the source and every decode option, and answers straight from the loader's memory cache
 * when cacheInMemory allows; otherwise decode runs on the loader's executor and the bitmap, or the
 * failure, is posted to the main thread. decode either draws a drawable resource onto a new bitmap
 * or reads a file twice, first for its size and then subsampled, and can then crop it. options is
 * read when into runs and again during the background decode, so it should be set before into is
 * called.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One image to load: a file, or (with a null uri) a drawable resource, decoded by options and
 * delivered to a BitmapCallback.
 */
public final class ImageRequest {
    public final ImageLoader loader;
    public final String uri;
    public final int resourceId;
    public final ImageConfig.ImageOptions options = new ImageConfig.ImageOptions();

    public ImageRequest(ImageLoader loader, String uri, int resourceId) {
        this.loader = loader;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    public void into(final BitmapCallback callback) {
        // onStart runs on the caller's thread before any lookup, so it fires for cache hits too.
        callback.onStart();
        final String key = (uri != null ? uri : "res:" + resourceId) + "@" + options.targetWidth + "x"
                + options.targetHeight + ":" + options.bitmapConfig + (options.centerCrop ? ":crop" : "");
        Bitmap cached = options.cacheInMemory ? loader.memoryCache.get(key) : null;
        // A cache hit calls onSuccess synchronously on the caller's thread instead of posting it.
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        loader.executor.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = decode();
            } catch (RuntimeException | OutOfMemoryError e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            // Only successful decodes are cached.
            if (result != null && options.cacheInMemory) {
                loader.memoryCache.put(key, result);
            }
            loader.mainHandler.post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError();
                }
            });
        });
    }

    private Bitmap decode() {
        if (uri == null) {
            Drawable drawable = ContextCompat.getDrawable(loader.context, resourceId);
            if (drawable == null) {
                return null;
            }
            // Without a target size the drawable's intrinsic size is used, raised to at least 1
            // because drawables with no intrinsic size report -1.
            int w = options.targetWidth > 0 ? options.targetWidth : Math.max(drawable.getIntrinsicWidth(), 1);
            int h = options.targetHeight > 0 ? options.targetHeight : Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, options.bitmapConfig);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        while (path.startsWith("//")) {
            path = path.substring(1);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled.
        bounds.inJustDecodeBounds = true;
        decodeFile(path, bounds);
        // A missing file (decodeFile returns null on IOException) or a non-image leaves the size
        // unset or non-positive, which ends in onError.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // halve while both sides stay at or above the requested size
        int sample = 1;
        if (options.targetWidth > 0 && options.targetHeight > 0) {
            // Example: 4000x3000 with target 500x500 gives sample 2, then 4, and stops at 8
            // because 3000/8 = 375 < 500; the decode is about 1000x750.
            while (bounds.outWidth / (sample * 2) >= options.targetWidth
                    && bounds.outHeight / (sample * 2) >= options.targetHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        decode.inPreferredConfig = options.bitmapConfig;
        Bitmap bitmap = decodeFile(path, decode);
        // Cropping needs both target sides; otherwise the subsampled bitmap is returned as it is.
        if (bitmap == null || !options.centerCrop || options.targetWidth <= 0 || options.targetHeight <= 0) {
            return bitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(options.targetWidth, options.targetHeight, options.bitmapConfig);
        // The larger ratio makes the image cover the target: 1000x750 into 500x500 scales by 0.667
        // to 667x500, shifted left by 83.5 so equal strips are cut from both sides.
        float scale = Math.max((float) options.targetWidth / bitmap.getWidth(), (float) options.targetHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((options.targetWidth - bitmap.getWidth() * scale) / 2f, (options.targetHeight - bitmap.getHeight() * scale) / 2f);
        new Canvas(cropped).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The subsampled bitmap is recycled once drawn; only the cropped copy leaves decode.
        bitmap.recycle();
        return cropped;
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
