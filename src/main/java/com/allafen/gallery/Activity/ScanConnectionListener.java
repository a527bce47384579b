/*
 * Scanner client given to MediaScannerConnection.scanFile after a rename; its connection and
 * scan-complete callbacks both do nothing.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanConnectionListener implements MediaScannerConnection.MediaScannerConnectionClient {
    @Override
    public final void onMediaScannerConnected() {
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
