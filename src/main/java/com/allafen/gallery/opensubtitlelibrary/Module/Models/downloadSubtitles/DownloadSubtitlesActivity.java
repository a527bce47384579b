/*
 * Hosts the subtitle download screen. It reads the current movie and file name from the launching
 * intent, wires a SubtitleLanguageView, a presenter and an ApiCaller together, and starts tasks 0
 * and 1. The back key returns to the caller whether new subtitles were downloaded and the new file
 * name. The back icon instead returns a cancelled result. The download flag also survives
 * recreation through the saved instance state.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import base.BaseActivity;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.CurrentMovie;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;

import app.subtitle.ui.SubtitleLanguageView;

public class DownloadSubtitlesActivity extends BaseActivity {

    public static final int initialState = 0;
    public ApiCaller apiCaller;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Both extras come from the ApiCaller's current state, so the result reflects downloads
        // made while this screen was open.
        intent.putExtra("areNewSubtitlesDownloaded",
                apiCaller.downloadComplete);
        intent.putExtra("NewSubtitleFileName", apiCaller.fileName);
        DownloadSubtitlesActivity.this.setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that the back-key result still reports earlier downloads after the activity is
        // recreated.
        outState.putBoolean("areNewSubtitlesDownloaded",
                apiCaller.downloadComplete);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download_subtitles);
        View rootLayout = findViewById(R.id.rootLayout);

        final CurrentMovie movie = getIntent().getParcelableExtra("movieInfo");
        String fileName = getIntent().getStringExtra("movieFileName");

        SubtitleLanguageView subtitleView = new SubtitleLanguageView(rootLayout);
        DownloadSubtitlePresenter presenter = new DownloadSubtitlePresenter(this, subtitleView);
        apiCaller = new ApiCaller(rootLayout, presenter, movie, fileName);

        // Both tasks are started right away at creation, task 0 first and then task 1.
        apiCaller.executeTask(0);
        apiCaller.executeTask(1);

        rootLayout.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadSubtitlesActivity.this.setResult(Activity.RESULT_CANCELED);
                DownloadSubtitlesActivity.this.finish();
            }
        });

        // The ApiCaller was built with the presenter, and this assignment closes the link the
        // other way; row clicks depend on it.
        presenter.apiCaller = apiCaller;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.download_subtitle_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.updateSubtitles) {
            // The update menu item starts task 2 and consumes the event; any other item goes to
            // the superclass.
            apiCaller.executeTask(2);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called after onCreate has built a new ApiCaller, so the saved flag replaces that
        // object's fresh state.
        apiCaller.downloadComplete = savedInstanceState
                .getBoolean("areNewSubtitlesDownloaded");
    }
}
