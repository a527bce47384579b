/*
 * Media-scan completion listener that writes a verbose log line with the scanned path and returned
 * Uri; a Uri of null means the scan failed.
 */
package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class FileDeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public FileDeleteScanListener() {
    }

    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        Log.v("delete file ==>> ", "file " + paramString + " was scanned seccessfully: " + paramUri);
    }
}
