/*
 * Reacts to the language spinner and to taps on subtitle rows. Picking a language rebuilds the
 * list adapter, with either every subtitle or only those whose language name matches the
 * selection. Tapping a row hands that subtitle to the ApiCaller. It then either starts task 3
 * directly or, for a subtitle already downloaded, first asks for confirmation. The subtitles list
 * and the apiCaller field are public and set from outside after construction. Until subtitles is
 * set, selections do nothing; apiCaller must be set before any row click.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.HolderSubtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.SubtitlesAdapter;

import app.dialog.SubtitleDownloadDialogFragment;

import app.subtitle.ui.DismissOnClickListener;
import app.subtitle.ui.ExistingSubtitleNegativeListener;
import app.subtitle.ui.SubtitleLanguageView;

import java.util.ArrayList;
import java.util.List;

public class DownloadSubtitlePresenter implements AdapterView.OnItemSelectedListener, HolderSubtitle.OnItemClick {
    public final Activity activity;
    public final SubtitleLanguageView subtitleView;
    public List<Subtitle> subtitles;
    public ApiCaller apiCaller;
    public SubtitleDownloadDialogFragment downloadDialog;

    public DownloadSubtitlePresenter(Activity mActivity, SubtitleLanguageView view) {
        this.activity = mActivity;
        this.subtitleView = view;
        // Registering here lets a selection callback arrive before subtitles has been filled,
        // which is why onItemSelected checks it for null.
        view.languageSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (subtitles != null) {
            // Position 0 shows the full list, and any other position filters by the selected
            // language name.
            if (position == 0) {
                subtitleView.subtitleList.setAdapter(
                        new SubtitlesAdapter(subtitles, this));
                subtitleView.updateVisibility();
            } else {
                List<Subtitle> tempSubtitles = new ArrayList<>();
                String languageName = subtitleView.getSelectedLanguage();
                for (Subtitle subtitle : subtitles) {
                    // equals is called on each subtitle's own languageName, so every subtitle must
                    // have a non-null language name.
                    if (subtitle.languageName.equals(languageName))
                        tempSubtitles.add(subtitle);
                }
                subtitleView.subtitleList.setAdapter(
                        new SubtitlesAdapter(tempSubtitles, this));
                subtitleView.updateVisibility();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(int position) {
        // Looks up the row in the adapter's current list rather than in subtitles, so the position
        // matches the filtered view.
        Subtitle subtitle = ((SubtitlesAdapter) subtitleView.subtitleList.getAdapter()).subtitles.get(position);
        apiCaller.subtitle = subtitle;
        if (subtitle.downloaded) {
            // Ask before downloading an existing subtitle again.
            ExistingSubtitleDialog existingDialog = new ExistingSubtitleDialog(activity, apiCaller);
            // The freshly made ExistingSubtitleDialog starts with a null dialog, so the alert is
            // built here. Its OK button goes to ExistingSubtitleNegativeListener, which receives
            // that wrapper.
            if (existingDialog.dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupMenu1);
                builder.setMessage(R.string.message_download_one_more_time);
                builder.setTitle(R.string.title_existing_subtitle);
                builder.setPositiveButton(android.R.string.ok, new ExistingSubtitleNegativeListener(existingDialog));
                builder.setNegativeButton(android.R.string.cancel, new DismissOnClickListener());
                builder.setCancelable(true);
                existingDialog.dialog = builder.create();
            }
            existingDialog.dialog.show();
        } else {

            // For a subtitle not yet downloaded, task 3 runs at once using the subtitle stored on
            // apiCaller above.
            apiCaller.executeTask(3);
        }
    }
}
