package file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Walks a folder and all its sub-folders for the files whose extension (given without the dot)
 * is one of the ones asked for.
 */
public final class FileFinder {
    private FileFinder() {
    }

    public static List<File> findFiles(File dir, String[] extensions) {
        List<File> found = new ArrayList<>();
        collect(dir, extensions, found);
        return found;
    }

    private static void collect(File dir, String[] extensions, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions, found);
                continue;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            for (String extension : extensions) {
                if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                    found.add(child);
                    break;
                }
            }
        }
    }
}
