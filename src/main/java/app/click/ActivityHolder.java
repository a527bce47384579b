/*
 * Wraps the player screen as the host that RecentQueueDialogFragment expects, so tasks such as
 * SeekToItemTask can reach the activity.
 */
package app.click;

import app.dialog.RecentQueueDialogFragment;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

public final class ActivityHolder implements RecentQueueDialogFragment.RecentQueueHost {
  public final ZoomablePlayerScreenActivity activity;

  public ActivityHolder(ZoomablePlayerScreenActivity activity) {

    this.activity = activity;
  }

}
