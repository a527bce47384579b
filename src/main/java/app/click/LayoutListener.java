/*
 * On every global layout pass, posts a smooth scroll of timeScrollView 300 pixels right of its
 * current position, so each further layout scrolls it again; posting puts off the scroll until the
 * pass has finished.
 */
package app.click;

import android.view.ViewTreeObserver;

import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final ZoomablePlayerScreenActivity activity;

  public LayoutListener(ZoomablePlayerScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    activity.timeScrollView.post(() -> activity.timeScrollView.smoothScrollTo(activity.timeScrollView.getScrollX() + 300, activity.timeScrollView.getScrollY()));
  }
}
