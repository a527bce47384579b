package file;

import b2.switch__2;

import java.io.File;
import java.io.IOException;

import z1.else__2;
import z1.this__2;

/**
 * A simple resource decoder that wraps a {@link File} in a {@link File} resource.
 */

public final class FileDecoder implements this__2 {
    @Override
    public final boolean do__5(Object source, else__2 options) throws IOException {
        File file = (File) source;
        return true;
    }

    @Override
    public final switch__2 if__4(Object source, int width, int height, else__2 options)
            throws IOException {
        File file = (File) source;
        // Width, height and options are ignored, and the file is wrapped as it is.
        return new FileResource(file);
    }
}
