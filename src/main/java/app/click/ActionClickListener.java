/*
 * Handles three click actions picked by the constructor's action code. Code 0 moves the static
 * media player back by a fixed amount and restarts the control hide timer. Code 1 opens an audio
 * language dialog. Any other code toggles clustering on a map screen. Each branch casts the owner
 * to the screen type it needs, so an owner of the wrong type fails with a ClassCastException on
 * click.
 */
package app.click;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.LanguageDialog;
import com.allafen.gallery.GooglePlace.MapClusterActivity;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

public final class ActionClickListener implements View.OnClickListener {public final FragmentActivity owner;public final int action;public ActionClickListener(FragmentActivity owner,int action){this.action=action;this.owner=owner;}
public final void onClick(View view){switch(action){case 0:{ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) owner;

        int progressValue = ZoomableVideoPlayer.seekBar.getProgress();
        Log.e("Tag", "Current--" + progressValue);
        // With progress 20000 the seek target is 20000 - 11337 = 8663.
        int rest_value = progressValue - 11337;
        Log.e("Tag", "After--" + rest_value);
        ZoomableVideoPlayer.mediaPlayer.seekTo(rest_value);
        // Removing before posting leaves a single pending hide, so the controls hide a full delay
        // after this click.
        myDDVideoPlayerActivity.videoPlayer.handler.removeCallbacks(myDDVideoPlayerActivity.videoPlayer.hideRunnable);
        myDDVideoPlayerActivity.videoPlayer.handler.postDelayed(myDDVideoPlayerActivity.videoPlayer.hideRunnable, myDDVideoPlayerActivity.videoPlayer.hideDelayMillis);break;}case 1:ZoomablePlayerScreenActivity myDDVideoPlayerActivity = (ZoomablePlayerScreenActivity) owner;
        int audioTrac = 0;
        myDDVideoPlayerActivity.videoPlayer.getMovieAudioChannels();
        myDDVideoPlayerActivity.collectAudioTracks(ZoomableVideoPlayer.mediaPlayer);
         audioTrac = myDDVideoPlayerActivity.videoPlayer.getAudioTrac();

        try {
          // The dialog gets the languages gathered by collectAudioTracks and the index from
          // getAudioTrac; any exception while building or showing it is printed and swallowed.
          LanguageDialog languageDialog = new LanguageDialog(new ActivityHolder2(myDDVideoPlayerActivity), myDDVideoPlayerActivity.audioTrackLanguages, audioTrac);
          languageDialog.show(myDDVideoPlayerActivity.fragmentManager(), "");
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Runs after the try block whether or not the dialog opened, hiding the navigation and
        // status bars again.
        myDDVideoPlayerActivity.getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN);break;default:MapClusterActivity mapClusterActivity = (MapClusterActivity) owner;
        mapClusterActivity.clusterMode = !mapClusterActivity.clusterMode;
        mapClusterActivity.refreshClusters();}}
}
