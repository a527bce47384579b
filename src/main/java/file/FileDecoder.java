package file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * A simple resource decoder that wraps a {@link File} in a {@link File} resource.
 */

public final class FileDecoder implements ResourceDecoder {
    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        File file = (File) source;
        return true;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options)
            throws IOException {
        File file = (File) source;
        // Width, height and options are ignored, and the file is wrapped as it is.
        return new FileResource(file);
    }
}
