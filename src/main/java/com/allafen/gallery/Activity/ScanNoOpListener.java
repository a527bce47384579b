/*
 * Scan-completion listener that ignores path and URI, given to scanFile after a single-item
 * delete.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanNoOpListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
