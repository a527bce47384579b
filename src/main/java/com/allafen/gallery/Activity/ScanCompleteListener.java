/*
 * Scan callback that does nothing when the scan finishes; used when moveCurrentToFolder moves a
 * single image.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompleteListener() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
