/*
 * Initializes loader 6 with no arguments on VideoViewrActivity's LoaderManager, with the activity
 * as its callbacks.
 */
package com.allafen.gallery.Activity;

public final class VideoLoaderInitRunnable implements Runnable {
    public final VideoViewrActivity outer;

    public VideoLoaderInitRunnable(VideoViewrActivity activity) {
        this.outer = activity;
    }

    @Override
    public final void run() {
        outer.getLoaderManager().initLoader(6, null, outer);
    }
}
