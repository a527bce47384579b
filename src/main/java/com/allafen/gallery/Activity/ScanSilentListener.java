/*
 * Empty scan-completion listener given to scanFile after a single-item move; path and URI are
 * ignored.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanSilentListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
