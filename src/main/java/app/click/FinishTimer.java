/*
 * Counts down startTime milliseconds in one-second ticks, does nothing on each tick and finishes
 * the player activity when the countdown ends; nothing runs until start is called.
 */
package app.click;

import android.os.CountDownTimer;

import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

public final class FinishTimer extends CountDownTimer {
  public final ZoomablePlayerScreenActivity activity;

  public FinishTimer(ZoomablePlayerScreenActivity activity,long startTime) {
    super(startTime, 1000);
    this.activity = activity;
  }

  @Override
  public void onTick(long l) {
  }

  @Override
  public void onFinish() {
   activity.finish();
  }
}
