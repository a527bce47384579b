/*
 * Media-scan completion listener that sends the scanned path to AppHelpers.logInfo with a
 * "Finished scanning" message; the Uri is ignored.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanCompletedLogger implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedLogger() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
