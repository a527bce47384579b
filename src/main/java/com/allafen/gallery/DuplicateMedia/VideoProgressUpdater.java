/*
 * Writes a video loading percentage, read from the first array element, into the video activity's
 * progress text; any exception while setting it is printed and ignored.
 */
package com.allafen.gallery.DuplicateMedia;

public final class VideoProgressUpdater implements Runnable {

    @Override
    public final void run() {
        try {
            this.outer.activity.tvprogress.setText(percents[0] + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoProgressUpdater(DuplacateVideoActivity.LoadVideosTask task, Integer[] percents) {
        this.outer = task;
        this.percents = percents;
    }

    public final DuplacateVideoActivity.LoadVideosTask outer;
    public final Integer[] percents;
}
