/*
 * Media-scan completion listener with an empty body, so a finished scan has no effect here.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public EmptyScanListener() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
    }
}
