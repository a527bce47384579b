/*
 * Media-scan completion listener that logs, at verbose level, the scanned path and the Uri the
 * scanner returned; a failed scan logs a null Uri.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class FileDeleteScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public FileDeleteScanCallback() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        Log.v("delete file ==>> ", "file " + paramString + " was scanned seccessfully: " + paramUri);
    }
}
