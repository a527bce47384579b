/*
 * When attached to an animator, hides the player's overlay view with GONE once the animation ends,
 * so the overlay no longer takes layout space; a null overlay is skipped.
 */
package app.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

public final class HideOverlayListener extends AnimatorListenerAdapter {
  public final ZoomableVideoPlayer player;

  public HideOverlayListener(ZoomableVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    View overlayView = player.overlayView;
    if (overlayView != null) overlayView.setVisibility(View.GONE);
  }
}
