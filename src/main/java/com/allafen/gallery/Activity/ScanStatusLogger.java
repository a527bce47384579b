/*
 * When a scan ends, hands the scanned path and a fixed "Finished scanning" message to
 * AppHelpers.logInfo; the Uri is unused.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanStatusLogger implements MediaScannerConnection.OnScanCompletedListener {
    public ScanStatusLogger() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
