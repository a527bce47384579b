/*
 * Receives progress reports for a sticker download and does nothing with them.
 */
package com.allafen.gallery.PhotoEditer;

public final class DownloadProgressListener implements callbacks.DownloadProgressCallback {

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
    }
}
