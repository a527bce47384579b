/*
 * Handles download callbacks for a style font requested by StyleAdapter. An error shows a short
 * "onError" toast and prints the stack trace; completion is ignored.
 */
package com.allafen.gallery.Quotes;

import android.widget.Toast;

import errors.DownloadException;
import callbacks.DownloadCallback;

public final class DownloadErrorListener implements DownloadCallback {
    public final StyleActivity.StyleAdapter styleAdapter;

    @Override
    public final void onError(DownloadException e) {
        // The toast uses the application context taken from the adapter's enclosing StyleActivity.
        Toast.makeText(styleAdapter.activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {

    }

    public DownloadErrorListener(StyleActivity.StyleAdapter adapter) {
        this.styleAdapter = adapter;
    }


}
