/*
 * When the player is prepared, sets it to scale the video to fit, then hands off to the static
 * onVideoPrepared handler with the stored trimmer view.
 */
package app.trimmer.listeners;

import android.media.MediaPlayer;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final Ve_VideoTrimmerView trimmerView;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        Ve_VideoTrimmerView.onVideoPrepared(this.trimmerView);
    }

    public PreparedListener(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }
}
