/*
 * Plays one audio file, whose path arrives in the "inputfile" extra, through the shared
 * PlaybackController singleton. The controller is paused first, then given the source, the play
 * and pause buttons, the elapsed and total time labels and the seek bar before start is called. It
 * is paused again whenever the screen leaves the foreground. The title shows the file's name, a
 * native ad is loaded into its container, and the more button opens a popup through
 * MoreButtonClickListener, which reads filepath and moreBTn from this activity.
 */
package com.allafen.gallery.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allafen.gallery.R;

import java.io.File;

import base.BaseActivity;
import app.decor.AdManager;
import app.decor.PlaybackController;

public class AudioPlayScreenActivity extends BaseActivity {


    /**
     * Path of the file being played. MenuItemClickListener reads it to share the file, open it
     * elsewhere or set it as the ringtone.
     */
    public String filepath;
    public ImageView playBtn,pauseBtn,moreBTn;
    public TextView songname,runTimeText,totalTime;

    public SeekBar seekBar;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play_screen);

        filepath  = getIntent().getStringExtra("inputfile");

        songname = (TextView) findViewById(R.id.tv_songname);
        moreBTn = (ImageView) findViewById(R.id.iv_more);
        playBtn = (ImageView) findViewById(R.id.iv_play);
        pauseBtn = (ImageView) findViewById(R.id.iv_pause);
        runTimeText = (TextView) findViewById(R.id.tv_runtime);
        totalTime = (TextView) findViewById(R.id.tv_totletime);
        seekBar = (SeekBar) findViewById(R.id.seeker);

        // Any playback left running by an earlier screen is paused before the singleton is pointed
        // at this file. A failure here is only printed, so the new playback still starts.
        try {
            PlaybackController.getInstance().pause();
        }catch (Exception e){e.printStackTrace();}

        PlaybackController.getInstance()
                .setContext(getApplicationContext())
                .setSource(AudioPlayScreenActivity.this.filepath)
                .setPlayView(playBtn)
                .setPauseView(pauseBtn)
                .setTimeView(runTimeText)
                .setDurationView(totalTime)
                .setSeekBar(seekBar)
                .start();

        // The title shows only the last path segment, for example "song.mp3" for a path ending in
        // that name.
        songname.setText(new File(filepath).getName());

        AdManager.loadNativeAd(AudioPlayScreenActivity.this, (LinearLayout) findViewById(R.id.lv_nativeads),false);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        moreBTn.setOnClickListener(new MoreButtonClickListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            PlaybackController.getInstance().pause();
        }catch (Exception e){e.printStackTrace();}
    }
}
