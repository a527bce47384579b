/*
 * Media scanner callback that logs each scanned path with AppHelpers.logInfo, using the tag "TAG".
 */
package com.allafen.gallery.DuplicateMedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanLogger implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", str, "TAG");
    }
}
