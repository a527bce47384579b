/*
 * Scan-complete callback for deleteCurrentItem's last-item move; it ignores the reported path and
 * URI.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media Scan Finished
 */
public final class ScanFinishedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
