/*
 * Media-scan completion callback that ignores its result; the scanned path and URI are discarded.
 */
package com.allafen.gallery.VideoEditer;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String s, Uri uri) {

    }
}
