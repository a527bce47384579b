/*
 * Decodes GIFs that arrive as an InputStream by reading the whole stream into memory and handing a
 * ByteBuffer to a ByteBuffer-based GIF decoder. handles accepts a stream only when animation is
 * not disabled in the options and the header parsers report the GIF type. decode then buffers the
 * stream and delegates. Because ResourceDecoder is used as a raw type, both methods cast the
 * source to InputStream.
 */
package gif;

import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public final class StreamGifDecoder implements ResourceDecoder {
    public final List<ImageHeaderParser> parsers;
    public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(List parsers, ByteBufferGifDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        InputStream stream = (InputStream) source;
        // When DISABLE_ANIMATION is set, this decoder declines every stream.
        if (!options.get(GifOptions.DISABLE_ANIMATION).booleanValue()) {
            List<ImageHeaderParser> parsers = this.parsers;
            // Any other detected type, including an unknown one, returns false.
            if (ImageHeaderParserUtils.getType(parsers, stream, arrayPool) == ImageHeaderParser.ImageType.GIF) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Resource<GifDrawable> decode(Object source, int width, int height, Options options) throws IOException {
        Resource<GifDrawable> result;
        InputStream source2 = (InputStream) source;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] byteArray;
        try {
            // Copies in 16 KB chunks until read returns -1, and the output buffer grows past its
            // 16 KB start as needed. For example, a 40 KB stream may arrive as reads of 16, 16 and
            // 8 KB.
            byte[] data = new byte[16384];
            while (true) {
                int c = source2.read(data);
                if (c == -1) {
                    break;
                }
                byteArrayOutputStream.write(data, 0, c);
            }
            byteArrayOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) Log.w("StreamGifDecoder", "Error reading data from stream", e);
            byteArray = null;
        }
        if (byteArray == null) {
            result = null;
        } else {
            ByteBuffer wrap = ByteBuffer.wrap(byteArray);
            result = gifDecoder.decode(wrap, width, height, options);
        }
        return result;
    }
}
