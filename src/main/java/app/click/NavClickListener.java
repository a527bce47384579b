/*
 * Handles the previous-item button (code 0) and the speed button (any other code) on the player
 * screen. Code 0 steps back through the static folderItems list and restarts the activity's loader
 * for the new path. It then reloads the player, sets the toolbar title and schedules a
 * ProgressUpdater. The other code shows a speed dialog whose seek bar starts at maxSwitches and
 * sends changes to SpeedSeekListener.
 */
package app.click;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.DismissClickListener;
import androidx.loader.app.LoaderManager;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.util.Random;

public final class NavClickListener implements View.OnClickListener {public final ZoomablePlayerScreenActivity activity;
  public final int action;
  public NavClickListener(ZoomablePlayerScreenActivity activity,int action){this.action=action;this.activity=activity;}
  @Override
public final void onClick(View view){
  switch(action){
    case 0:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = activity;
        // At index 0 the click does nothing, because there is no earlier item.
        if (myDDVideoPlayerActivity.currentIndex > 0) {
          myDDVideoPlayerActivity.currentIndex--;
          myDDVideoPlayerActivity.currentPath = ZoomablePlayerScreenActivity.folderItems.get(myDDVideoPlayerActivity.currentIndex).toString();
          if (myDDVideoPlayerActivity.currentPath != null && !myDDVideoPlayerActivity.currentPath.equalsIgnoreCase("")) {
            System.out.println("onResume >>>>>>>>>>>= " + myDDVideoPlayerActivity.currentPath);
            // Clearing movieInfo drops the previous item's data before the loader restarts.
            myDDVideoPlayerActivity.movieInfo = null;
            Bundle bundle = new Bundle();
            bundle.putString("MoviePath", myDDVideoPlayerActivity.currentPath);
            LoaderManager mediaController = LoaderManager.getInstance(myDDVideoPlayerActivity);
            // A Random seeded with 500 gives the same first nextInt on every call, so each click
            // restarts the same loader id and replaces the earlier request.
            mediaController.restartLoader(new Random(500).nextInt(), bundle, myDDVideoPlayerActivity);
          }

          myDDVideoPlayerActivity.videoPlayer.reset();

          myDDVideoPlayerActivity.videoPlayer.setSource(Uri.fromFile(new File(myDDVideoPlayerActivity.currentPath)));
          // The title is the text after the last slash: /x/y/clip.mp4 gives clip.mp4, and a path
          // with no slash gives lastIndexOf -1 + 1 = 0, the whole string.
          myDDVideoPlayerActivity.videoPlayer.getToolbar().setTitle(ZoomablePlayerScreenActivity.folderItems.get(myDDVideoPlayerActivity.currentIndex).toString().substring(ZoomablePlayerScreenActivity.folderItems.get(myDDVideoPlayerActivity.currentIndex).toString().lastIndexOf("/") + 1));
          new Handler().postDelayed(new ProgressUpdater(myDDVideoPlayerActivity), 1000);
        }break;}default:ZoomablePlayerScreenActivity myDDVideoPlayerActivity = activity;
        final Dialog d = new Dialog(myDDVideoPlayerActivity);
        d.setContentView(R.layout.activity_max_palyer_speed_dialog);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
        TextView speedText = (TextView) d.findViewById(R.id.speedText);
        ImageView closeImage = (ImageView) d.findViewById(R.id.speed_dailog_close);

        closeImage.setOnClickListener(new DismissClickListener(d));

        SeekBar speed_Seekbar = (SeekBar) d.findViewById(R.id.speedSeekbar);
        // Positions 0 to 3 map to speeds 0.5, 1.0, 1.5 and 2.0 through (position + 1) * 0.5, as in
        // the label below; maxSwitches 2 shows 1.5.
        speed_Seekbar.setMax(3);

        speed_Seekbar.setProgress(myDDVideoPlayerActivity.maxSwitches);

        speedText.setText(String.valueOf((myDDVideoPlayerActivity.maxSwitches + 1) * 0.5f));

        speed_Seekbar.setOnSeekBarChangeListener(new SpeedSeekListener(myDDVideoPlayerActivity, speedText));

        break;}}
}
