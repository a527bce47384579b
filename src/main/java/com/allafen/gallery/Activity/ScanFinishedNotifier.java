/*
 * On scan completion, passes the scanned path with a fixed "Finished scanning" message to
 * AppHelpers.logInfo; the returned Uri goes unused.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanFinishedNotifier implements MediaScannerConnection.OnScanCompletedListener {
    public ScanFinishedNotifier() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
