/*
 * When a scan completes, passes the scanned path to AppHelpers.logInfo together with the text
 * "Finished scanning " and "TAG".
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", path, "TAG");
    }
}
