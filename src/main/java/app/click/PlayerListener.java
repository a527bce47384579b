package app.click;

import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

/**
 * Callbacks a player uses to report playback state changes, control actions and readiness;
 * onPlayerReady also hands over the player instance.
 */
public interface PlayerListener {
    void onPause();

    void onPlay();

    void onProgressUpdate();

    void onSeekBack();

    void onSubtitleToggle();

    void onPrepared();

    void onPlayerReady(ZoomableVideoPlayer videoPlayer);

    void onStop();
}
