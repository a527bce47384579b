/*
 * Scan-completion listener that only logs the scanned path through AppHelpers.logInfo; the Uri it
 * receives is ignored.
 */
package com.allafen.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanListenerFour implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", path, "TAG");
    }
}
