/*
 * Handles the floating-player button (code 0) and a layout toggle (any other code) on the player
 * screen. Code 0 needs overlay permission on API 23 and later. Without it, the click opens that
 * settings page and ends. With it, the seek position, item index and folder list go to
 * DDFloatingViewService and the activity finishes. The other code flips rotationLocked to show or
 * hide the timer, floating and screen layouts, and attaches a LayoutListener when it shows them.
 */
package app.click;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.allafen.gallery.videoplayer.DDFloatingViewService;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

public final class PlayPauseClickListener implements View.OnClickListener {
  public final int action;public final ZoomablePlayerScreenActivity activity;
  /**
   * Holds the LayoutListener this instance last registered, so the next show can remove it before
   * adding a new one; it is null until the first show and belongs to this listener instance only.
   */
  private LayoutListener layoutListener;
  public PlayPauseClickListener(ZoomablePlayerScreenActivity activity,int action){this.action=action;this.activity=activity;}
public final void onClick(View view){switch(action){
case 0:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!Settings.canDrawOverlays(myDDVideoPlayerActivity)) {
            myDDVideoPlayerActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + myDDVideoPlayerActivity.getPackageName())), 2084);
            return;
          }
        }

        // The current seek bar progress is sent as START_FROM, together with the item index and
        // the whole folder list.
        int start_from = ZoomableVideoPlayer.seekBar.getProgress();
        Intent intent = new Intent(myDDVideoPlayerActivity, DDFloatingViewService.class);
        intent.putExtra("START_FROM", start_from);
        intent.putExtra("ITEM_POSITION", myDDVideoPlayerActivity.currentIndex);
        intent.putExtra("FOLDER_ITEMS", ZoomablePlayerScreenActivity.folderItems);
        myDDVideoPlayerActivity.startService(intent);
        myDDVideoPlayerActivity.finish();
        Log.e("Tag", "startService");break;}default:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) activity;
        Log.e("Tag", "Value--" + myDDVideoPlayerActivity.rotationLocked);
        // rotationLocked true means the three layouts are hidden: this branch shows them and
        // clears the flag, and the else branch hides them and sets it.
        if (myDDVideoPlayerActivity.rotationLocked) {
          try {
            myDDVideoPlayerActivity.rotationLocked = false;
            myDDVideoPlayerActivity.timerLayout.setVisibility(View.VISIBLE);
            myDDVideoPlayerActivity.floatingLayout.setVisibility(View.VISIBLE);
            myDDVideoPlayerActivity.screenLayout.setVisibility(View.VISIBLE);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // This step has its own try, so a failure while changing visibility above still lets the
          // listener be registered.
          try {
            // Each show registers a new LayoutListener in place of the previous one.
            if (layoutListener != null) {
              myDDVideoPlayerActivity.timeScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = new LayoutListener(myDDVideoPlayerActivity);
            myDDVideoPlayerActivity.timeScrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          try {
            myDDVideoPlayerActivity.rotationLocked = true;
            myDDVideoPlayerActivity.timerLayout.setVisibility(View.GONE);
            myDDVideoPlayerActivity.floatingLayout.setVisibility(View.GONE);
            // Hiding leaves the registered LayoutListener attached; it is removed only when the
            // next show replaces it.
            myDDVideoPlayerActivity.screenLayout.setVisibility(View.GONE);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }break;}}}
}
