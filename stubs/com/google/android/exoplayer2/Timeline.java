// Stands in for ExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): the timeline the player reports
// once prepared; here one window of the given length.
package com.google.android.exoplayer2;

public class Timeline {
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
