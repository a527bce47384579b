/*
 * Media scan completion listener that just logs the path through AppHelpers.logInfo; the content
 * Uri goes unused.
 */
package com.allafen.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanListenerTwo implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", path, "TAG");
    }
}
