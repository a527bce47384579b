/*
 * Media-scan completion listener that hands the scanned path, a fixed "Finished scanning" message
 * and "TAG" text to AppHelpers.logInfo.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanDoneLogger implements MediaScannerConnection.OnScanCompletedListener {
    public ScanDoneLogger() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
