/*
 * Media-scan completion listener that forwards the scanned path to AppHelpers.logInfo with a
 * "Finished scanning" message and ignores the Uri.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanResultLogger implements MediaScannerConnection.OnScanCompletedListener {
    public ScanResultLogger() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
