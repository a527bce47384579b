/*
 * Media-scan completion listener that ignores both the scanned path and the Uri, for calls that
 * require a listener.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class EmptyScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public EmptyScanCallback() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
    }
}
