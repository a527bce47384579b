package util;

import java.io.File;

/**
 * File-name checks, and the two small string-builder helpers the callers use beside them.
 */
public final class FileTypeUtils {
    private FileTypeUtils() {
    }

    /** Whether the file's name ends with the extension, given with its dot (".png"). */
    public static boolean hasExtension(File file, String extension) {
        return file.getName().endsWith(extension);
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static StringBuilder concat(String first, int value, String last) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(value);
        sb.append(last);
        return sb;
    }
}
