/*
 * Media-scan completion listener that passes the scanned path to AppHelpers.logInfo with a fixed
 * "Finished scanning" message; the Uri is not used.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class FaceScanFinishedLogger implements MediaScannerConnection.OnScanCompletedListener {
    public FaceScanFinishedLogger() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AppHelpers.logInfo("Finished scanning ", paramString, "TAG");
    }
}
