// Stands in for the FFmpeg4Android library's GeneralUtils (not served): copies a run's log file
// into a folder, keeping its name.
package ffmpegutil;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    private FileUtils() {
    }

    public static void copyFileToFolder(String filePath, String folderPath) {
        File source = new File(filePath);
        try {
            Files.copy(source.toPath(), new File(folderPath, source.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.w("FileUtils", "Cannot copy " + filePath + " to " + folderPath, e);
        }
    }
}
