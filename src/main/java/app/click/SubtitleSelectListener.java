package app.click;

import android.content.Context;
import android.app.Dialog;

import app.dialog.SubtitleSelectDialog;

import com.allafen.gallery.videoplayer.subtitle.ZoomableCaptionsView;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Handles a choice from the subtitle dialog by saving it per video and updating the player's
 * captions view. Preferences are stored in a file named after the current video's file name, under
 * the key SubTitle, so each video keeps its own choice. Index -1 clears the saved path and empties
 * the captions. Any other index saves that path's absolute form and parses the file into the
 * captions view. Both branches then dismiss the dialog and set the system UI visibility flags.
 */
public final class SubtitleSelectListener implements SubtitleSelectDialog.SelectionListener {
    public final ArrayList<String> subtitlePaths;
    public final ZoomablePlayerScreenActivity activity;


    public SubtitleSelectListener(ZoomablePlayerScreenActivity activity, ArrayList<String> subtitlePaths) {
        this.activity = activity;
        this.subtitlePaths = subtitlePaths;
    }

    public final void onSubtitleSelected(Dialog dialog, int index) {
        activity.subtitleIndex = index;
        // -1 means no subtitle: an empty string is saved, the mode is set to 0, and the caption
        // map is replaced with an empty TreeMap.
        if (index == -1) {
            String key = new File(activity.currentPath).getName();
            activity.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString("SubTitle", "").apply();
            activity.videoPlayer.captionsView.mode = 0;
            activity.videoPlayer.captionsView.captions = new TreeMap();
        } else {
            String key = new File(activity.currentPath).getName();
            String subtitlePath = new File((String) subtitlePaths.get(index)).getAbsolutePath();
            activity.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString("SubTitle", subtitlePath).apply();
            ZoomableVideoPlayer videoPlayer = activity.videoPlayer;
            File file = new File((String) subtitlePaths.get(index));
            ZoomableCaptionsView captionsView = videoPlayer.captionsView;
            captionsView.mode = 1;
            // The captions map is replaced by the result of parsing the chosen file, after the
            // mode has been set to 1.
            captionsView.captions = captionsView.parseCaptions(file.getAbsolutePath());
        }
        dialog.dismiss();
        activity.getWindow().getDecorView().setSystemUiVisibility(6);
    }
}
