package app.collage.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.allafen.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import puzzle.CollageView;

/**
 * Where a collage is written, and the writing itself: the collage view is drawn into a bitmap of
 * its own size (the selection outline left out) and stored as JPEG.
 */
public final class StoragePaths {

    /** A new time-named JPEG under Mycreation/app_name/Collage on external storage. */
    public static File getOutputFile(Context context) {
        File dir = new File(new File(new File(Environment.getExternalStorageDirectory(),
                "Android/Media/com.allafen.gallery/Mycreation"), context.getString(R.string.app_name)), "Collage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /** A file in the cache folder for sharing; the provider's cache path serves it. */
    public static File createShareFile(Context context) {
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "collage_" + System.currentTimeMillis() + ".jpg");
    }

    public static void saveCollage(CollageView view, File file, ShareCallback callback) {
        saveBitmap(view, null, file, callback);
    }

    /** Draws the collage and, when given, the sticker layer over it, then writes the file. */
    public static void saveBitmap(CollageView view, Bitmap overlay, File file, ShareCallback callback) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xffffffff);
            puzzle.PieceImage selected = view.selectedPiece;
            view.selectedPiece = null;
            try {
                view.draw(canvas);
            } finally {
                view.selectedPiece = selected;
            }
            if (overlay != null) {
                // the sticker layer starts at the collage's top-left corner; what lies beyond the collage is cut off
                canvas.drawBitmap(overlay, 0, 0, null);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            MediaScannerConnection.scanFile(view.getContext(), new String[]{file.getAbsolutePath()}, null, null);
            callback.share();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callback.showShareFailed();
        }
    }

    /** Writes the collage to file and, once written, lets the callback share it. */
    public static void shareImage(CollageView view, File file, ShareCallback callback) {
        saveBitmap(view, null, file, callback);
    }

    private StoragePaths() {
    }
}
