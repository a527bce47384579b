/*
 * Scan completion callback that ignores its result, passed when a moved file's original path is
 * rescanned.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MovedFileScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // no-op
    }
}
