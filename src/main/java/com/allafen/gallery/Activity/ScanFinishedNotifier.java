package com.allafen.gallery.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import util.AdHelper;

public final class ScanFinishedNotifier implements MediaScannerConnection.OnScanCompletedListener {
    public ScanFinishedNotifier() {
    }

    /**
     * Logs only the path; the Uri, null after a failed scan, is not logged.
     */
    @Override
    public final void onScanCompleted(String paramString, Uri paramUri) {
        AdHelper.logInfo("Finished scanning ", paramString, "TAG");
    }
}
