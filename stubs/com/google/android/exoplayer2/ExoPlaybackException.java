// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): the error a failed playback reports.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
