// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): the timeline the player reports
// once prepared; here one window of the given length.
package com.google.android.exoplayer2;

public class Timeline {
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
