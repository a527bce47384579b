/*
 * Handles the lock button (code 0) and a popup button (any other code) on the player screen. Code
 * 0 alternates on controlsShown. When controlsShown is false, it enters a locked state: only the
 * top toolbar, the unlock layout and a fading overlay are shown, and the touch surface is
 * detached. When controlsShown is true, it restores the bottom toolbar, resets the rotation icon
 * and asks the player to show its controls.
 */
package app.click;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

public final class FullscreenClickListener implements View.OnClickListener {
  public final ZoomablePlayerScreenActivity activity;public final int action;public FullscreenClickListener(ZoomablePlayerScreenActivity activity,int action){this.action=action;this.activity=activity;}
public final void onClick(View view){switch(action){case 0:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = activity;
        if (!myDDVideoPlayerActivity.controlsShown) {
          myDDVideoPlayerActivity.bottomToolbar.setVisibility(View.INVISIBLE);
          myDDVideoPlayerActivity.topToolbar.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.controlsShown = true;
          myDDVideoPlayerActivity.timerLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.rotationLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.floatingLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.screenLayout.setVisibility(View.GONE);

          myDDVideoPlayerActivity.backLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.volumeLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.speedLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.floatingLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.screenLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.unlockLayout.setVisibility(View.VISIBLE);

          // Cancel, reset alpha to 0, then fade to 1, so a click during a running fade restarts it
          // from transparent.
          myDDVideoPlayerActivity.videoPlayer.overlayView.animate().cancel();
          myDDVideoPlayerActivity.videoPlayer.overlayView.setAlpha(0.0f);
          myDDVideoPlayerActivity.videoPlayer.overlayView.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.videoPlayer.overlayView.animate().alpha(1.0f)
            .setListener(null).setInterpolator(new DecelerateInterpolator()).start();

          // controlsLocked makes SwipeTouchListener ignore plain taps, and clearing the touch
          // listener and clickability stops the surface from reacting to touches.
          myDDVideoPlayerActivity.videoPlayer.controlsLocked = true;
          myDDVideoPlayerActivity.videoPlayer.controlBar.setVisibility(View.GONE);
          myDDVideoPlayerActivity.videoPlayer.touchSurface
            .setOnTouchListener(null);
          myDDVideoPlayerActivity.videoPlayer.touchSurface.setClickable(false);






        } else {
          // This branch changes only the toolbars, the rotation icon and the control display;
          // controlsLocked and the touch surface keep the values set above.
          myDDVideoPlayerActivity.bottomToolbar.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.topToolbar.setVisibility(View.INVISIBLE);
          myDDVideoPlayerActivity.controlsShown = false;
          myDDVideoPlayerActivity.rotationButton.setImageResource(R.drawable.ic_screen_rotation_button);
          myDDVideoPlayerActivity.videoPlayer.showControls();


        }break;}default:final ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) activity;
    myDDVideoPlayerActivity.showPopup(view);}}
}
