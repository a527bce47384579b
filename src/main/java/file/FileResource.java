/*
 * Glide resource that holds a File and returns it unchanged from get(), with nothing to free on
 * recycle.
 */
package file;

import androidx.lifecycle.GalleryUtils;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * A simple resource wrapping a file.
 */
public final class FileResource implements Resource {
    public final Object file;

    public FileResource(File file) {
        GalleryUtils.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        // Fixed at 1 whatever the file's length, so each such resource counts as one unit wherever
        // Glide sums resource sizes.
        return 1;
    }

    @Override
    public final void recycle() {
        // Do nothing.
    }
}
