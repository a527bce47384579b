/*
 * Media scanner completion callback that passes a fixed message, the finished path and "TAG" to
 * the app's info logger; the Uri is unused.
 */
package com.allafen.gallery.DuplicateMedia;

import android.media.MediaScannerConnection;
import android.net.Uri;
import app.util2.AppHelpers;

/**
 * Logs a message on ScanCompleted
 */

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", path,"TAG");
    }
}
