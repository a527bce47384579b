/*
 * Shows the video player's "more" menu, which offers two actions: pick a subtitle already saved
 * for the current video, or download new subtitles. The listener must be a
 * ZoomablePlayerScreenActivity.MoreMenuHost. If the fragment was created through the no-argument
 * constructor, the listener is rebuilt from the hosting activity. The first action scans the app's
 * files directory for matching subtitle files and opens SubtitleSelectDialog. The second action
 * hashes the video and starts DownloadSubtitlesActivity for a result.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.click.SubtitleSelectListener;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.HashCalculator;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.CurrentMovie;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlesActivity;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class MoreMenuDialog extends DialogFragment {
    public Dialog dialog;
    public MoreMenuListener listener;

    public interface MoreMenuListener {
    }

    public MoreMenuDialog() {
    }

    public MoreMenuDialog(ZoomablePlayerScreenActivity.MoreMenuHost moreMenuHost) {
        this.listener = moreMenuHost;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The dialog the superclass returns is discarded; the one built below is what the fragment
        // shows.
        super.onCreateDialog(bundle);
        // Rebuilds the host when the fragment was created without arguments, as long as the
        // activity is the player.
        if (this.listener == null && getActivity() instanceof ZoomablePlayerScreenActivity) {
            this.listener = new ZoomablePlayerScreenActivity.MoreMenuHost((ZoomablePlayerScreenActivity) getActivity());
        }
        this.dialog = new Dialog(getActivity());
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        this.dialog.requestWindowFeature(1);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_videoplayer_more);
        this.dialog.getWindow().setLayout(-1, -2);
        TextView textView = (TextView) this.dialog.findViewById(R.id.tv_show);
        TextView textView2 = (TextView) this.dialog.findViewById(R.id.tv_subtitle);
        RelativeLayout relativeLayout = (RelativeLayout) this.dialog.findViewById(R.id.rl_close);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MoreMenuListener moreMenuListener = MoreMenuDialog.this.listener;
                Dialog dialog = MoreMenuDialog.this.dialog;
                // This cast requires the listener to be a MoreMenuHost; any other MoreMenuListener
                // throws ClassCastException here.
                ZoomablePlayerScreenActivity activity = ((ZoomablePlayerScreenActivity.MoreMenuHost) moreMenuListener).activity;
                ArrayList<String> subtitlePaths = new ArrayList<>();
                String movieFileName = ZoomablePlayerScreenActivity.getMovieFileName(new File(activity.currentPath).getName());
                // Subtitles saved for this video end with "[<name>].srt"
                for (File file : activity.getFilesDir().listFiles()) {
                    // If movieFileName is "clip", a file named "en[clip].srt" matches but
                    // "clip.srt" does not.
                    if (file.getName().endsWith("[" + movieFileName + "].srt")) {
                        subtitlePaths.add(file.getAbsolutePath());
                    }
                }
                if (subtitlePaths.size() == 0) {
                    Toast.makeText(activity, "No subtitles found", Toast.LENGTH_SHORT).show();
                } else {
                    // The current subtitleIndex is passed so that subtitle appears checked
                    // in the picker.
                    new SubtitleSelectDialog(new SubtitleSelectListener(activity, subtitlePaths), subtitlePaths, activity.subtitleIndex).show(activity.getSupportFragmentManager(), "");
                    // Hide the navigation and status bars again
                    activity.getWindow().getDecorView().setSystemUiVisibility(6);
                }
                // The menu closes in both cases, including when no subtitles are found.
                dialog.dismiss();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MoreMenuListener moreMenuListener = MoreMenuDialog.this.listener;
                Dialog dialog = MoreMenuDialog.this.dialog;
                ZoomablePlayerScreenActivity.MoreMenuHost host = (ZoomablePlayerScreenActivity.MoreMenuHost) moreMenuListener;
                // Dismissed first, so a failed hash below leaves nothing open and launches
                // nothing.
                dialog.dismiss();
                ZoomablePlayerScreenActivity activity = host.activity;
                String movieHash;
                try {
                    movieHash = HashCalculator.computeHash(activity.currentPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The file size is sent as a Double, next to the hash and path, inside the
                // "movieInfo" extra.
                CurrentMovie currentMovie = new CurrentMovie(movieHash, activity.currentPath, Double.valueOf(new File(host.activity.currentPath).length()));
                String movieFileName = ZoomablePlayerScreenActivity.getMovieFileName(new File(host.activity.currentPath).getName());
                Intent intent = new Intent(activity, DownloadSubtitlesActivity.class);
                intent.putExtra("movieInfo", currentMovie);
                intent.putExtra("movieFileName", movieFileName);
                // The activity receives the download result under request code 606.
                activity.startActivityForResult(intent, 606);
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MoreMenuDialog.this.dialog.dismiss();
            }
        });
        this.dialog.setCancelable(true);
        // Tapping outside the menu closes it, as the close row does.
        this.dialog.setCanceledOnTouchOutside(true);
        return this.dialog;
    }
}
