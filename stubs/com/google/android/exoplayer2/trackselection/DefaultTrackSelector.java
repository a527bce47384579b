// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): picks the tracks to play.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(TrackSelection.Factory factory) {
    }
}
