package quotes;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.allafen.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Does what the quote screen's buttons ask with a snapshot of the quote: mode "1" saves it as a
 * JPEG under Mycreation/app_name/Quotes, "2" saves it the same way and shares the file, "3" sets it
 * as the wallpaper.
 */
public final class ImageSaver {
    public final Activity activity;

    public ImageSaver(Activity activity) {
        this.activity = activity;
    }

    public final void process(Bitmap bitmap, String mode) {
        // captureLayout returns null when the snapshot fails.
        if (bitmap == null) {
            Toast.makeText(activity, "Unable to capture the quote", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if ("3".equals(mode)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toast.makeText(activity, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                return;
            }
            File file = save(bitmap);
            if ("2".equals(mode)) {
                Uri uri = FileProvider.getUriForFile(activity, "com.allafen.gallery.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Share Quote"));
            } else {
                Toast.makeText(activity, "Quote saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Writes the bitmap as a time-named JPEG and has the media scanner index it. */
    public final File save(Bitmap bitmap) throws IOException {
        File dir = new File(new File(new File(Environment.getExternalStorageDirectory(),
                "Android/Media/com.allafen.gallery/Mycreation"),
                activity.getString(R.string.app_name)), "Quotes");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
