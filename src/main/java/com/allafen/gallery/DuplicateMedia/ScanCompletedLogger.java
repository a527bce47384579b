/*
 * Scan-completion callback that logs each finished path through AppHelpers.logInfo under the tag
 * "TAG".
 */
package com.allafen.gallery.DuplicateMedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanCompletedLogger implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", str, "TAG");
    }
}
