/*
 * Pairs a video path with a duration held as a long; the only constructor sets both, and either
 * can be replaced later through its setter.
 */
package com.allafen.gallery.Models;

public class RecentQueueModel {

    private String videopath;



    private long duration;

    public RecentQueueModel(String videopath,  long duration) {
        this.videopath = videopath;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

}
