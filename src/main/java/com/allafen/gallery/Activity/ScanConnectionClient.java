/*
 * Passed to MediaScannerConnection.scanFile after the display-name update; both callbacks are
 * empty, so nothing follows the scan.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {
    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
    @Override
    public void onMediaScannerConnected() {
    }
}
