/*
 * Receives download progress callbacks and ignores them, because onProgress has an empty body.
 */
package com.allafen.gallery.PrineTro;

import callbacks.DownloadProgressCallback;

public final class DownloadProgressListener implements DownloadProgressCallback {
    @Override
    public final void onProgress(long downloaded, long total) {

    }
}
