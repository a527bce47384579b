/*
 * Adapts a bitmap Transformation so Glide can apply it to animated GIFs. The wrapped
 * transformation is run on the first frame, and the GifDrawable is then given that transformation
 * and the transformed first frame. Cache key, equality and hash code all delegate to the wrapped
 * transformation, so instances that wrap equal transformations count as the same.
 */
package gif;

import android.graphics.Bitmap;

import androidx.lifecycle.GalleryUtils;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

public final class GifFrameTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> wrapped;

    public GifFrameTransformation(Transformation<Bitmap> transformation) {
        GalleryUtils.checkNotNull(transformation);
        this.wrapped = transformation;
    }

    @Override
    public final Resource<GifDrawable> transform(android.content.Context context, Resource<GifDrawable> resource, int width, int heigth) {
        GifDrawable gifDrawable = resource.get();
        // Wraps the first frame in a BitmapResource backed by Glide's bitmap pool, so the bitmap
        // can go back to that pool when recycled.
        BitmapResource pooledBitmapResource = new BitmapResource(gifDrawable.getFirstFrame(), Glide.get(context).getBitmapPool());
        Resource<Bitmap> transform = this.wrapped.transform(context, pooledBitmapResource, width, heigth);
        // Recycles the temporary first-frame resource only when the wrapped transformation
        // returned a different resource; if it returned the same one, that bitmap is still in use.
        if (!pooledBitmapResource.equals(transform)) {
            pooledBitmapResource.recycle();
        }
        gifDrawable.setFrameTransformation(this.wrapped, transform.get());
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        wrapped.updateDiskCacheKey(digest);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof GifFrameTransformation) {
            GifFrameTransformation transformation = (GifFrameTransformation) o;
            return wrapped.equals(transformation.wrapped);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return wrapped.hashCode();
    }
}
