/*
 * Scan-complete callback for files moved by the delete dialog; it ignores the reported path and
 * URI.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class DeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
