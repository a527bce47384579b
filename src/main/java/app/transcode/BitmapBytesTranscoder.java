/*
 * Transcoder that turns a decoded bitmap resource into a byte-array resource by compressing it as
 * JPEG at quality 100 into memory.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapBytesTranscoder() {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        quality = 100;
        this.format = format;
    }

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress(format, quality, byteArrayOutputStream);
        // The source resource is recycled only after compress has finished reading its bitmap; the
        // returned bytes do not depend on it.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
