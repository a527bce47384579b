/*
 * Media-scan completion listener that logs the finished path through AppHelpers.logInfo with a
 * fixed message; the Uri argument is not read.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanOutcomeLogger implements MediaScannerConnection.OnScanCompletedListener {
    public ScanOutcomeLogger() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
