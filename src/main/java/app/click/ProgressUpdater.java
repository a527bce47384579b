package app.click;

import android.media.MediaPlayer;

import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

/**
 * Runnable that records the activity's current path and the shared media player's duration in the
 * recent queue. It skips the update when the static player is null. Any exception from getDuration
 * or addRecentQueue is printed rather than rethrown, so it does not escape the run.
 */
public final class ProgressUpdater implements Runnable {
    public final ZoomablePlayerScreenActivity activity;

    public ProgressUpdater(ZoomablePlayerScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            MediaPlayer player = ZoomableVideoPlayer.mediaPlayer;
            if (player != null) {
                try {
                    activity.addRecentQueue(activity.currentPath, player.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
