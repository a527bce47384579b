/*
 * Adds the activity's nextPath to the recent queue, with the duration of the item at index, when
 * run. nextPath is read when the task runs, not when it is built, and an index outside items makes
 * get throw IndexOutOfBoundsException.
 */
package app.click;

import com.allafen.gallery.Models.RecentQueueModel;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.util.ArrayList;

public final class SeekToItemTask implements Runnable {
  public final ArrayList<RecentQueueModel> items;
public final int index;public final ActivityHolder holder;
  public SeekToItemTask(ActivityHolder holder,ArrayList<RecentQueueModel> items, int index) {
this.holder = holder;    this.items = items;
    this.index = index;
  }

  @Override
  public void run() {
    ZoomablePlayerScreenActivity activity = holder.activity;
    activity.addRecentQueue(activity.nextPath, items.get(index).getDuration());
  }
}
