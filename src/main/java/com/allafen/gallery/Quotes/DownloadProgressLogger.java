package com.allafen.gallery.Quotes;

import android.util.Log;

import callbacks.DownloadProgressCallback;

/**
 * Logs the progress of a style font fetched for one row of StyleActivity.
 */
public final class DownloadProgressLogger implements DownloadProgressCallback {

    @Override
    public final void onProgress(long downloaded, long total) {
        Log.d("StyleActivity", "font download " + downloaded + " of " + total);
    }
}
