/*
 * Static wrappers around three platform calls, each available only from API level 30.
 */
package app.gallery.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class SystemApiHelper {
    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package means the caller's own package, and pid 0 and maxNum 0 request records
        // for all processes with no limit.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static Icon createAdaptiveIcon(Uri uri) {
        // Builds an adaptive icon whose bitmap is loaded from the given content URI.
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    public static void requestMediaWrite(ContentResolver contentResolver, ArrayList arrayList) {
        // The list holds the media content URIs for which write access is requested.
        MediaStore.createWriteRequest(contentResolver, arrayList);
    }
}
