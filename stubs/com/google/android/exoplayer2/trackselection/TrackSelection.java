// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): a track selection and its factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
