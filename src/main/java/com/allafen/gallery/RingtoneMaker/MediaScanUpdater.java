/*
 * Media-scanner completion listener: once a saved file has been scanned, it asks the editor
 * activity's content resolver to update the returned content URI, and skips a null URI.
 */
package com.allafen.gallery.RingtoneMaker;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanUpdater implements MediaScannerConnection.OnScanCompletedListener {
    public final EditorWrapper editorWrapper;

    public MediaScanUpdater(EditorWrapper editorwrapper)
    {
        this.editorWrapper = editorwrapper;
    }

    @Override
    public final void onScanCompleted(String s, Uri uri)
    {
        if (uri == null) {
            return;
        }
        editorWrapper.activity.getContentResolver().update(uri, null, null, null);
    }
}
