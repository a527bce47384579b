/*
 * Forwards the player's completion event to the static onPlaybackCompleted handler with the stored
 * trimmer view; the MediaPlayer argument is not used.
 */
package app.trimmer.listeners;

import android.media.MediaPlayer;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final Ve_VideoTrimmerView trimmerView;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Ve_VideoTrimmerView.onPlaybackCompleted(this.trimmerView);
    }

    public CompletionListener(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }
}
