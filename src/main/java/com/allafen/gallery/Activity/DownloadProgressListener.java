/*
 * Turns download progress reports into a percentage and shows it in a progress dialog's message
 * and bar.
 */
package com.allafen.gallery.Activity;

import android.app.ProgressDialog;

import callbacks.DownloadProgressCallback;

public final class DownloadProgressListener implements DownloadProgressCallback {
    public final ProgressDialog progressDialog;

    @Override
    public final void onProgress(long downloadedBytes, long totalBytes) {
        ProgressDialog progressDialog2 = progressDialog;
        StringBuilder sb = new StringBuilder();
        sb.append("Download Object Detection Contents.\n ");
        // Integer percentage from a long product, so large byte counts do not overflow int first;
        // for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
        int i = (int) ((downloadedBytes * 100) / totalBytes);
        sb.append(i);
        progressDialog2.setMessage(sb.toString());
        progressDialog2.setProgress(i);
    }

    public DownloadProgressListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
}
