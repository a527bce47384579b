package file;

import androidx.lifecycle.continue__2;

import b2.switch__2;

import java.io.File;

/**
 * A simple resource wrapping a file.
 */
public final class FileResource implements switch__2 {
    public final Object file;

    public FileResource(File file) {
        continue__2.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final Class<File> new__4() {
        // Returns the runtime class of the stored file, which may be a File subclass.
        return (Class<File>) file.getClass();
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int do__5() {
        // Reports a fixed size of 1, whatever the length of the file.
        return 1;
    }

    @Override
    public final void for__4() {
        // Do nothing.
    }
}
