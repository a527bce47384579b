package com.allafen.gallery.Activity;

public final class VideoLoaderInitRunnable implements Runnable {
    public final VideoViewrActivity.VideoLoaderCallbacks wrapper;

    public VideoLoaderInitRunnable(VideoViewrActivity.VideoLoaderCallbacks callbacks) {
        this.wrapper = callbacks;
    }

    @Override
    public final void run() {
        // initLoader reuses an existing loader with id 6 instead of restarting it; the activity
        // receives the callbacks.
        wrapper.outer.getLoaderManager().initLoader(6, null, wrapper.outer);
    }
}
