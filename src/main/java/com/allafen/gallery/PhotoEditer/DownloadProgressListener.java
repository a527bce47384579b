package com.allafen.gallery.PhotoEditer;

/**
 * Every progress update is ignored and both byte counts are discarded.
 */
public final class DownloadProgressListener implements t1.for__2 {

    @Override
    public void do__5(long downloadedBytes, long totalBytes) {
    }
}
