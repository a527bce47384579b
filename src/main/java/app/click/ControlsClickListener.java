/*
 * Handles two player-screen buttons and a back button, picked by action code. Code 0 leaves the
 * state in which controlsShown is true, the state that FullscreenClickListener enters: it restores
 * the normal toolbars and fades the control bar in. When that state is not active, code 0 flips
 * the requested orientation instead. Code 1 opens the sleep timer dialog, and any other code calls
 * onBackPressed on the owner cast to ThingsActivity1.
 */
package app.click;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import base.BaseActivity;
import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

public final class ControlsClickListener implements View.OnClickListener {public final BaseActivity owner;public final int action;public ControlsClickListener(BaseActivity owner,int action){this.action=action;this.owner=owner;}
public final void onClick(View view){switch(action){case 0:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) owner;
        // controlsShown true is the state set by FullscreenClickListener, with the top toolbar and
        // unlock layout visible.
        if (myDDVideoPlayerActivity.controlsShown) {
          myDDVideoPlayerActivity.bottomToolbar.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.topToolbar.setVisibility(View.INVISIBLE);
          myDDVideoPlayerActivity.controlsShown = false;
          // rotationLocked true goes with the timer, floating and screen layouts hidden below, so
          // the next PlayPauseClickListener toggle shows them again.
          myDDVideoPlayerActivity.rotationLocked = true;
          myDDVideoPlayerActivity.backLayout.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.volumeLayout.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.speedLayout.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.rotationLayout.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.timerLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.unlockLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.floatingLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.screenLayout.setVisibility(View.GONE);
          myDDVideoPlayerActivity.backImage.setScaleX(1);

          // Cancelling first stops any running control bar animation, and resetting alpha to 0
          // makes the fade-in run from transparent to opaque.
          myDDVideoPlayerActivity.videoPlayer.controlBar.animate().cancel();
          myDDVideoPlayerActivity.videoPlayer.controlBar.setAlpha(0.0f);
          myDDVideoPlayerActivity.videoPlayer.controlBar.setVisibility(View.VISIBLE);
          myDDVideoPlayerActivity.videoPlayer.controlBar.animate().alpha(1.0f)
            .translationY(0)
            .setListener(null).setInterpolator(new DecelerateInterpolator()).start();
          myDDVideoPlayerActivity.videoPlayer.scheduleHide();



        } else {
          // rotationEnabled records the last requested orientation, true after landscape and false
          // after portrait, so each click alternates between the two.
          if (myDDVideoPlayerActivity.rotationEnabled) {
            myDDVideoPlayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            myDDVideoPlayerActivity.rotationEnabled = false;
          } else {
            myDDVideoPlayerActivity. setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            myDDVideoPlayerActivity.rotationEnabled = true;
          }
        }break;}case 1:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) owner;
        try {
          final Dialog d = new Dialog(myDDVideoPlayerActivity);

          // Back presses and outside touches do not close this dialog.
          d.setCancelable(false);
          d.setCanceledOnTouchOutside(false);
          d.setContentView(R.layout.activity_sleep_time_dialog);
          d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

          d.show();
          // The inner try keeps the dialog on screen even if binding its views throws; the outer
          // try covers failures while creating or showing it.
          try {
            myDDVideoPlayerActivity.bindTimeDialog(d);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }break;}default:{((ThingsActivity1)owner).onBackPressed();}}}
}
