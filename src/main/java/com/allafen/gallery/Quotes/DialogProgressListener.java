/*
 * Shows download progress on a ProgressDialog as downloaded * 100 / total, computed in long
 * arithmetic before the cast, so 512 of 2048 bytes gives 25. A total of zero throws
 * ArithmeticException.
 */
package com.allafen.gallery.Quotes;

import android.app.ProgressDialog;

import callbacks.DownloadProgressCallback;

public final class DialogProgressListener implements DownloadProgressCallback {

    public final ProgressDialog dialog;


    @Override
    public final void onProgress(long downloaded, long total) {
        System.out.println(" =======>>>> onProgress ===>> " + (int) (downloaded * 100 / total));
        dialog.setMessage("Download Fonts Contents.\n ");
        dialog.setProgress((int) (downloaded * 100 / total));
    }

    public DialogProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
