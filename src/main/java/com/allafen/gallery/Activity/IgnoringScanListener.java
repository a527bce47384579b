/*
 * Media-scan completion listener that discards its arguments, for callers that need no notice when
 * a scan ends.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class IgnoringScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public IgnoringScanListener() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
    }
}
