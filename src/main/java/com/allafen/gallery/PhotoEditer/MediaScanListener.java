/*
 * Logs each path the media scanner reports as done, with its content URI, at verbose level;
 * nothing else uses the result.
 */
package com.allafen.gallery.PhotoEditer;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
    }
}
