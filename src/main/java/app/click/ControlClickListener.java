package app.click;

import android.view.View;

import app.dialog.RecentQueueDialogFragment;

import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

/**
 * Click handler shared by player controls; the action code is fixed when the handler is
 * constructed. Action 0 seeks the shared static media player forward from the seek bar's current
 * progress and restarts the player's pending hide task. Any other code opens the recent-queue
 * dialog through the activity's dialog manager.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final ZoomablePlayerScreenActivity activity;

    public ControlClickListener(ZoomablePlayerScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // Jump forward by a fixed offset and restart the delayed task.
                    int position = ZoomableVideoPlayer.seekBar.getProgress() + 11337;
                    ZoomableVideoPlayer.mediaPlayer.seekTo(position);
                    ZoomableVideoPlayer videoPlayer = activity.videoPlayer;
                    // Removing before posting leaves exactly one pending hideRunnable, so the timer
                    // restarts instead of stacking.
                    videoPlayer.handler.removeCallbacks(videoPlayer.hideRunnable);
                    videoPlayer.handler.postDelayed(videoPlayer.hideRunnable, videoPlayer.hideDelayMillis);
                    return;
                }
            default:
                // Reached for every action other than 0; the activity is wrapped in an
                // ActivityHolder for the dialog, which is shown with an empty tag.
                RecentQueueDialogFragment recentQueueDialogFragment = new RecentQueueDialogFragment(new ActivityHolder(activity));
                recentQueueDialogFragment.show(activity.getDialogManager(), "");
                return;
        }
    }
}
