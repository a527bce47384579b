/*
 * Media-scan completion listener whose callback is empty, so scan results are dropped without any
 * logging.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class SilentScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public SilentScanListener() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
    }
}
