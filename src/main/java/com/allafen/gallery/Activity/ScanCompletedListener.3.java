/*
 * Logs the path of each finished media scan; VideoViewrActivity passes it to
 * MediaScannerConnection.scanFile for an edited video.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        Log.i("TAG", "Finished scanning " + str);
    }
}
