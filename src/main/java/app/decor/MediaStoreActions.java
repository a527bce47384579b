/*
 * Builds Android MediaStore requests for images and videos and launches the system consent screens
 * for them through the held activity. The bulk methods use the list constructor. Each turns every
 * Album item whose file still exists into a content URI and starts a trash, write or delete
 * request. The outcome comes back in the activity's onActivityResult under the request code that
 * method passes. renameFile uses the file constructor. Static helpers build or look up MediaStore
 * URIs and flatten a path into a single name and back.
 */
package app.decor;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.allafen.gallery.R;

import base.BaseActivity;
import media.Album;

import java.io.File;
import java.util.ArrayList;

public final class MediaStoreActions {
    public Activity activity;
    /**
     * For renameFile this is the new base name without extension, not a path.
     */
    public String path;
    public File file;
    public boolean isImage;
    /**
     * Album entries to act on. Only id, path and type are read; type 0 is treated as an image and
     * any other value as a video.
     */
    public ArrayList<Album> items = new ArrayList<>();

    /**
     * Asks the system to move the existing items to the trash rather than delete them, because
     * createTrashRequest gets true. The result returns under request code 101.
     */
    public void requestWriteAccessAlt() {
        ArrayList<Uri> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).path);
            if (file.exists()) {
                urls.add(buildMediaUri(items.get(i).id + "", items.get(i).type == 0));
            }
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            // createTrashRequest, createWriteRequest and createDeleteRequest are Android 11 (API
            // 30) methods. Only renameFile checks the version itself, so callers of the bulk
            // methods must do so.
            PendingIntent pi = MediaStore.createTrashRequest(contentResolver, urls, true);
            activity.startIntentSenderForResult(pi.getIntentSender(), 101, null,
                    0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other write requests, this looks each file up by its absolute path instead of
     * using the stored id. Items with no matching MediaStore row are left out. The result code is
     * 21000.
     */
    public void requestWriteAccessByPath() {
        ArrayList<Uri> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).path);
            if (file.exists()) {
                String path = file.getAbsolutePath();
                Uri uri = queryMediaUri(activity, path, items.get(i).type == 0);
                if (uri != null) {
                    urls.add(uri);
                }
            }
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            PendingIntent pi = MediaStore.createWriteRequest(contentResolver, urls);
            activity.startIntentSenderForResult(pi.getIntentSender(),
                    21000, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same write request as requestMediaWriteAccess and requestModifyAccess, built from stored
     * ids. Only the request code, 10111, tells the results apart.
     */
    public void requestImageWriteAccess() {
        ArrayList<Uri> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).path);
            if (file.exists()) {
                urls.add(buildMediaUri(items.get(i).id + "", items.get(i).type == 0));
            }
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            PendingIntent pi = MediaStore.createWriteRequest(contentResolver, urls);
            activity.startIntentSenderForResult(pi.getIntentSender(),
                    10111, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A write request built from stored ids, returned under request code 21100.
     */
    public void requestMediaWriteAccess() {
        ArrayList<Uri> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).path);
            if (file.exists()) {
                urls.add(buildMediaUri(items.get(i).id + "", items.get(i).type == 0));
            }
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            PendingIntent pi = MediaStore.createWriteRequest(contentResolver, urls);
            activity.startIntentSenderForResult(pi.getIntentSender(),
                    21100, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for permanent deletion of the existing items. The result returns under request code
     * 20100.
     */
    public void requestDeleteAccess() {
        ArrayList<Uri> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).path);
            if (file.exists()) {
                urls.add(buildMediaUri(items.get(i).id + "", items.get(i).type == 0));
            }
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            PendingIntent pi = MediaStore.createDeleteRequest(contentResolver, urls);
            activity.startIntentSenderForResult(pi.getIntentSender(),
                    20100, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames file to path plus the old extension inside the same directory. For example,
     * /sdcard/DCIM/a.jpg with path "b" becomes /sdcard/DCIM/b.jpg. A path with no dot gets no
     * extension.
     */
    public void renameFile() {
        File dir = file.getParentFile();
        int dotPos = file.getAbsolutePath().lastIndexOf(".");
        String extension = dotPos < 0 ? "" : file.getAbsolutePath().substring(dotPos);
        String newName = path + extension;
        File to = new File(dir.getAbsolutePath(), newName);
        if (file.exists()) {
            // From Android 11 on, this only asks for write access to the file's MediaStore entry
            // under request code 20000 and returns. No rename happens in this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> urls = new ArrayList<>();
                // This local path shadows the field: here it is the file's absolute path, used for
                // the MediaStore lookup.
                String path = file.getAbsolutePath();
                Uri uri = queryMediaUri(activity, path, isImage);
                if (uri == null) {
                    Toast.makeText(activity, activity.getString(R.string.rename_fail),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                urls.add(uri);
                try {
                    ContentResolver contentResolver = activity.getContentResolver();
                    PendingIntent pi = MediaStore.createWriteRequest(contentResolver, urls);
                    activity.startIntentSenderForResult(pi.getIntentSender(),
                            20000, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                return;
            }
            // On older versions the file is renamed directly. Then the Files table row for the old
            // absolute path is deleted.
            if (file.renameTo(to)) {
                activity.getApplicationContext().getContentResolver().
                        delete(MediaStore.Files.getContentUri("external"),
                                MediaStore.Files.FileColumns.DATA + "=?",
                                new String[]{file.getAbsolutePath()});
            } else {
                Toast.makeText(activity, activity.getString(R.string.rename_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.rename_file_not_exist),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void requestModifyAccess() {
        ArrayList<Uri> urls = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).path);
            if (file.exists()) {
                urls.add(buildMediaUri(items.get(i).id + "", items.get(i).type == 0));
            }
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            PendingIntent pi = MediaStore.createWriteRequest(contentResolver, urls);
            activity.startIntentSenderForResult(pi.getIntentSender(),
                    20010, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the bulk request methods; file, path and isImage stay unset.
     */
    public MediaStoreActions(Activity activity, ArrayList<Album> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Used for renameFile; items stays the empty list.
     */
    public MediaStoreActions(BaseActivity activity, File file, String path,
                             boolean isImage) {
        this.activity = activity;
        this.file = file;
        this.path = path;
        this.isImage = isImage;
    }

    // Flattens a path into one name: the parent directory with '/' as '$', in parentheses, then the file name.
    public static String encodeFileName(String source) {
        // Example: /storage/emulated/0/DCIM/a(1).jpg gives name a1.jpg and parent
        // ($storage$emulated$0$DCIM), so the result is ($storage$emulated$0$DCIM)a1.jpg.
        File file = new File(source);
        // The name loses (, ), $ and / so that decodePath cannot read them as separators. Those
        // characters do not come back on decoding.
        String name = file.getName().replace("(", "")
                .replace(")", "")
                .replace("$", "")
                .replace("/", "");
        String parent = file.getParentFile().getAbsolutePath()
                .replace("/", "$");
        parent = "(" + parent + ")";
        return parent + name;
    }

    // Turns a name made by encodeFileName back into a path.
    public static String decodePath(String path) {
        // Tracing the example back: dropping ( and turning ) and $ into / gives
        // /storage/emulated/0/DCIM/a1.jpg.
        String newPath = path.replace("(", "")
                .replace(")", "/")
                .replace("$", "/");
        return newPath;
    }

    /**
     * Appends the id as a path segment to the external Images or Video collection URI. For
     * example, id 42 as an image gives the images collection URI ending in /42.
     */
    public static Uri buildMediaUri(String maybeId, boolean isImages) {
        if (isImages) {
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, maybeId + "");
        } else {
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, maybeId + "");
        }
    }

    /**
     * Finds the row in the Images or Video table whose DATA column equals the absolute path and
     * returns its content URI. It returns null when nothing matches or the query gives no cursor.
     * The cursor is closed on both the match and the no-match path.
     */
    public static Uri queryMediaUri(Context context, String absolutePath, boolean isImages) {
        ContentResolver cr = context.getContentResolver();
        int id;
        if (isImages) {
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[]{absolutePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                cursor.close();
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=? ",
                    new String[]{absolutePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                cursor.close();
                return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id + "");
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
