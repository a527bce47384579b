/*
 * Pauses the video on click and shows the play button again; when the video is not playing, the
 * click does nothing.
 */
package app.trimmer.listeners;

import android.view.View;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final Ve_VideoTrimmerView trimmerView;

    @Override
    public final void onClick(View v) {
        if (this.trimmerView.videoView.isPlaying()) {
            this.trimmerView.videoView.pause();
            this.trimmerView.playButton.setVisibility(View.VISIBLE);
        }
    }

    public PlayPauseClickListener(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }
}
