/*
 * Drives one ZoomableVideoPlayer through a list of files. onCreate binds the controls and turns
 * the path and list extras into folderItems and currentIndex. playCurrent then restarts the
 * movie-info loader and hands the file to the player. The player reports back through
 * playerEvents. onPrepared leads to startPrepared, which reapplies the file's saved subtitle and
 * audio track, the mute flag and the screen mode, seeks once to startFrom, records the file in the
 * recent queue and starts playback. onStop moves on with playNext. Per-file settings live in
 * SharedPreferences named after the video's file name.
 */
package com.allafen.gallery.videoplayer.view;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.click.ActionClickListener;
import app.click.ControlClickListener;
import app.click.ControlsClickListener;
import app.click.FinishTimer;
import app.click.FullscreenClickListener;
import app.click.NavClickListener;
import app.click.PlayPauseClickListener;
import app.click.PlayerListener;
import app.database.RecentQueueTableHelper;
import app.dialog.MoreMenuDialog;
import base.BaseActivity;
import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.HashCalculator;
import com.allafen.gallery.opensubtitlelibrary.MovieInfoLoader;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MovieInfoDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;

/**
 * Full-screen video player. Plays the file of the "path" extra out of the "list" extra (all the
 * videos of the screen that opened it), from "START_FROM" ms when given, with seek, speed, pinch
 * zoom, screen lock, audio track and subtitle choice, a sleep timer, the recent queue and the
 * floating window.
 */
public class ZoomablePlayerScreenActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<MovieInfoDb> {
    /** The list being played, shared with the floating window and the recent queue. */
    public static ArrayList<String> folderItems = new ArrayList<>();

    /**
     * The view from the layout; onPlayerReady stores the instance it is given here again.
     */
    public ZoomableVideoPlayer videoPlayer;
    /**
     * currentPath is the file being played, and currentIndex is its position in folderItems.
     */
    public String currentPath, nextPath;
    /**
     * startFrom applies only to the first file prepared, because startPrepared clears it.
     * screenMode keeps the fit, stretch or crop choice from one file to the next.
     */
    public int currentIndex, startFrom, subtitleIndex = -1, screenMode;
    /** Speed step of the speed dialog: speed is (maxSwitches + 1) * 0.5. */
    public int maxSwitches = 1;
    /**
     * Filled by the loader for currentPath and cleared whenever a new file starts.
     */
    public MovieInfoDb movieInfo;
    /**
     * Replaced in startPrepared for each file that hashes without error.
     */
    public CurrentVideo currentVideo;
    /** controlsShown is true while the screen is locked; rotationLocked while the extra rows are hidden. */
    public boolean controlsShown, rotationLocked = true, rotationEnabled, muted;
    public View bottomToolbar, topToolbar, backLayout, volumeLayout, speedLayout, rotationLayout,
            timerLayout, unlockLayout, floatingLayout, screenLayout;
    public ImageView backImage, rotationButton;
    public HorizontalScrollView timeScrollView;
    /**
     * audioTrackLanguages and audioTrackIndexes are parallel lists: the same position describes
     * the same audio track.
     */
    public ArrayList<String> audioTrackLanguages = new ArrayList<>();
    public ArrayList<Integer> audioTrackIndexes = new ArrayList<>();
    /**
     * Null while no sleep timer runs.
     */
    public FinishTimer finishTimer;
    public RecentQueueTableHelper recentQueue;

    /** The playing file's OpenSubtitles hash, used to search subtitles for it. */
    public static final class CurrentVideo {
        /**
         * Holds the hash string, not the file name.
         */
        public final String name;

        public CurrentVideo(String name) {
            this.name = name;
        }
    }

    /** Hands this screen to the more-menu dialog. */
    public static final class MoreMenuHost implements MoreMenuDialog.MoreMenuListener {
        /**
         * The screen the more-menu dialog acts on.
         */
        public final ZoomablePlayerScreenActivity activity;

        public MoreMenuHost(ZoomablePlayerScreenActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is set before setContentView so the layout is first measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zoomable_player_screen);
        recentQueue = new RecentQueueTableHelper(this);
        videoPlayer = findViewById(R.id.videoPlayer);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        topToolbar = findViewById(R.id.topToolbar);
        backLayout = findViewById(R.id.backLayout);
        volumeLayout = findViewById(R.id.volumeLayout);
        speedLayout = findViewById(R.id.speedLayout);
        rotationLayout = findViewById(R.id.rotationLayout);
        timerLayout = findViewById(R.id.timerLayout);
        unlockLayout = findViewById(R.id.unlockLayout);
        floatingLayout = findViewById(R.id.floatingLayout);
        screenLayout = findViewById(R.id.screenLayout);
        backImage = findViewById(R.id.backImage);
        rotationButton = findViewById(R.id.rotationButton);
        timeScrollView = findViewById(R.id.timeScrollView);

        // Previous, rewind, forward and the other listeners take this screen and a selector
        // number; next is handled here and goes through playNext.
        findViewById(R.id.iv_previous).setOnClickListener(new NavClickListener(this, 0));
        findViewById(R.id.iv_next).setOnClickListener(v -> playNext());
        findViewById(R.id.iv_rewind).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.iv_forward).setOnClickListener(new ControlClickListener(this, 0));
        backLayout.setOnClickListener(v -> finish());
        // The mute flag outlives the MediaPlayer. startPrepared applies it again to the new player
        // each file gets.
        volumeLayout.setOnClickListener(v -> {
            muted = !muted;
            if (ZoomableVideoPlayer.mediaPlayer != null) ZoomableVideoPlayer.mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        });
        speedLayout.setOnClickListener(new NavClickListener(this, 1));
        rotationLayout.setOnClickListener(new ControlsClickListener(this, 0));
        findViewById(R.id.lockLayout).setOnClickListener(new FullscreenClickListener(this, 0));
        // Runs the same listener the rotation button uses with selector 0, then showControls
        // clears controlsLocked and gives the touch surface its swipe handling back.
        unlockLayout.setOnClickListener(v -> {
            new ControlsClickListener(this, 0).onClick(v);
            videoPlayer.showControls();
        });
        findViewById(R.id.audioLayout).setOnClickListener(new ActionClickListener(this, 1));
        findViewById(R.id.queueLayout).setOnClickListener(new ControlClickListener(this, 1));
        findViewById(R.id.subtitleLayout).setOnClickListener(v -> new MoreMenuDialog(new MoreMenuHost(this)).show(getSupportFragmentManager(), ""));
        findViewById(R.id.expandLayout).setOnClickListener(new PlayPauseClickListener(this, 1));
        timerLayout.setOnClickListener(new ControlsClickListener(this, 1));
        floatingLayout.setOnClickListener(new PlayPauseClickListener(this, 0));
        screenLayout.setOnClickListener(new FullscreenClickListener(this, 1));

        Intent intent = getIntent();
        currentPath = intent.getStringExtra("path");
        ArrayList<String> list = intent.getStringArrayListExtra("list");
        // The list is used only if it holds the requested path. For example, list [a, b, c] with
        // path b gives index 1. If the list is missing or lacks the path, folderItems becomes
        // [path] with index 0.
        folderItems = list != null && list.contains(currentPath) ? list : new ArrayList<>();
        if (folderItems.isEmpty()) folderItems.add(currentPath);
        currentIndex = folderItems.indexOf(currentPath);
        // Resume point in milliseconds; 0 plays from the start.
        startFrom = intent.getIntExtra("START_FROM", 0);
        // setListener calls onPlayerReady at once, so videoPlayer is set again before playCurrent
        // runs.
        videoPlayer.setListener(playerEvents);
        playCurrent();
    }

    /** Opens currentPath in the player; playback starts in onPrepared. */
    public void playCurrent() {
        // Cleared so info about the previous file is not used before the loader delivers data for
        // this one.
        movieInfo = null;
        Bundle bundle = new Bundle();
        bundle.putString("MoviePath", currentPath);
        // The Random is seeded with a constant, so every call yields the same id. restartLoader
        // therefore replaces the earlier load instead of starting a second loader.
        LoaderManager.getInstance(this).restartLoader(new Random(500).nextInt(), bundle, this);
        // setSource releases any previous MediaPlayer and prepares asynchronously. Playback
        // continues in onPrepared and then startPrepared.
        videoPlayer.setSource(Uri.fromFile(new File(currentPath)));
        videoPlayer.getToolbar().setTitle(new File(currentPath).getName());
    }

    public void playNext() {
        // At the last item nothing happens, so playback simply ends there.
        if (currentIndex + 1 < folderItems.size()) {
            currentIndex++;
            currentPath = folderItems.get(currentIndex);
            playCurrent();
        }
    }

    /** The player's events: prepared files start playing, finished ones go on to the next. */
    public final PlayerListener playerEvents = new PlayerListener() {
        @Override
        public void onPlayerReady(ZoomableVideoPlayer player) {
            // Takes the instance the player reports as the one the screen controls.
            videoPlayer = player;
        }

        @Override
        public void onPrepared() {
            startPrepared();
        }

        @Override
        public void onPlay() {
            // Keeps the display awake only while playing; pause and stop clear the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onPause() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onStop() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Reached on completion and also when setSource fails to open a file, so an unreadable
            // file is skipped and the next one is tried.
            playNext();
        }

        @Override
        public void onProgressUpdate() {
        }

        @Override
        public void onSeekBack() {
        }

        @Override
        public void onSubtitleToggle() {
        }
    };

    /** Restores this file's saved subtitle and audio track, then plays from startFrom. */
    public void startPrepared() {
        // The static player that setSource created for this file; it is prepared at this point.
        MediaPlayer player = ZoomableVideoPlayer.mediaPlayer;
        try {
            // The hash is what the subtitle search uses; a failure is only logged.
            currentVideo = new CurrentVideo(HashCalculator.computeHash(currentPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Settings are keyed by the file name alone, without its folder.
        SharedPreferences prefs = getSharedPreferences(new File(currentPath).getName(), Context.MODE_PRIVATE);
        String subtitle = prefs.getString("SubTitle", "");
        // Relative names resolve under the app's files directory. onActivityResult stores an
        // absolute path, which is taken as is.
        File subtitleFile = new File(subtitle).isAbsolute() ? new File(subtitle) : new File(getFilesDir(), subtitle);
        // Captions are on only when a name is saved and the file exists. Otherwise an empty map
        // leaves showAt with nothing to show.
        videoPlayer.captionsView.mode = !subtitle.isEmpty() && subtitleFile.exists() ? 1 : 0;
        videoPlayer.captionsView.captions = videoPlayer.captionsView.mode == 1
                ? videoPlayer.captionsView.parseCaptions(subtitleFile.getAbsolutePath()) : new TreeMap<>();
        // The saved value is a position in audioTrackIndexes, not a MediaPlayer track number; -1
        // means no choice was saved.
        int language = prefs.getInt("Language", -1);
        if (language >= 0) {
            collectAudioTracks(player);
            // A saved position beyond this file's track count is ignored and the default track
            // plays.
            if (language < audioTrackIndexes.size()) {
                try {
                    // Maps the position to the real track. For example, with indexes [1, 2] a
                    // saved 1 selects track 2.
                    player.selectTrack(audioTrackIndexes.get(language));
                    videoPlayer.selectedAudioTrack = language;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (muted) player.setVolume(0f, 0f);
        // Applied again now, because setScreenMode can only compute its scale once the video size
        // is known after preparing.
        videoPlayer.setScreenMode(screenMode);
        // Cleared after the first use, so the following files in the list start from the
        // beginning.
        if (startFrom > 0) player.seekTo(startFrom);
        startFrom = 0;
        // Duration comes from the prepared player, in milliseconds.
        addRecentQueue(currentPath, player.getDuration());
        // Starts the progress loop and the keep-screen-on flag, then counts down to hiding the
        // controls.
        videoPlayer.start();
        videoPlayer.scheduleHide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The prepared check comes first; mediaPlayer can be null when no file is prepared.
        if (videoPlayer.prepared && ZoomableVideoPlayer.mediaPlayer.isPlaying()) videoPlayer.pause();
    }

    @Override
    public void onDestroy() {
        // Cancels the sleep timer so it cannot act after the screen is gone, then releases the
        // MediaPlayer.
        if (finishTimer != null) finishTimer.cancel();
        videoPlayer.reset();
        super.onDestroy();
    }

    /** Fills audioTrackLanguages and audioTrackIndexes with the player's audio tracks. */
    public void collectAudioTracks(MediaPlayer player) {
        // Both lists are rebuilt on each call, so an earlier file's tracks never remain.
        audioTrackLanguages.clear();
        audioTrackIndexes.clear();
        try {
            MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    String language = tracks[i].getLanguage();
                    // Unnamed or "und" tracks get a numbered label. For example, tracks [video,
                    // audio "eng", audio "und"] give ["eng", "Track 2"] with indexes [1, 2].
                    audioTrackLanguages.add(language == null || language.equals("und")
                            ? "Track " + (audioTrackIndexes.size() + 1) : language);
                    audioTrackIndexes.add(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRecentQueue(String path, long duration) {
        recentQueue.addPath(path, duration);
    }

    /** The sleep dialog: each choice restarts the timer that closes the player. */
    public void bindTimeDialog(Dialog dialog) {
        // ids and minutes are parallel: the view at a position sets the minute count at the same
        // position.
        int[] ids = {R.id.tv_sleep_off, R.id.tv_sleep_15, R.id.tv_sleep_30, R.id.tv_sleep_60};
        int[] minutes = {0, 15, 30, 60};
        for (int i = 0; i < ids.length; i++) {
            int choice = minutes[i];
            dialog.findViewById(ids[i]).setOnClickListener(v -> {
                if (finishTimer != null) finishTimer.cancel();
                // Any running timer is cancelled first, so only one runs. 0 turns the timer off,
                // and 30 gives 1,800,000 ms.
                finishTimer = choice == 0 ? null : new FinishTimer(this, choice * 60000L);
                if (finishTimer != null) finishTimer.start();
                dialog.dismiss();
            });
        }
    }

    /** The screen-mode popup: fit the picture, stretch it, or crop it to fill the screen. */
    public void showPopup(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // Item ids 0, 1 and 2 are the mode numbers setScreenMode expects.
        popup.getMenu().add(0, 0, 0, R.string.player_fit);
        popup.getMenu().add(0, 1, 1, R.string.player_fill);
        popup.getMenu().add(0, 2, 2, R.string.player_crop);
        popup.setOnMenuItemClickListener(item -> {
            // Saved so that the next file prepared keeps the same mode.
            screenMode = item.getItemId();
            videoPlayer.setScreenMode(screenMode);
            return true;
        });
        popup.show();
    }

    /** The file name without its extension; downloaded subtitles end with "[name].srt". */
    public static String getMovieFileName(String fileName) {
        // Only the last dot counts, and a leading dot is kept. For example, "clip.v2.mp4" gives
        // "clip.v2", while ".hidden" stays ".hidden".
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 606 that carries the downloaded flag is handled; other results
        // change nothing.
        if (requestCode == 606 && data != null && data.getBooleanExtra("areNewSubtitlesDownloaded", false)) {
            // The returned name is relative to the app's files directory.
            File file = new File(getFilesDir(), data.getStringExtra("NewSubtitleFileName"));
            // Stores the absolute path so startPrepared reopens this subtitle the next time the
            // file plays.
            getSharedPreferences(new File(currentPath).getName(), Context.MODE_PRIVATE).edit().putString("SubTitle", file.getAbsolutePath()).apply();
            videoPlayer.captionsView.mode = 1;
            videoPlayer.captionsView.captions = videoPlayer.captionsView.parseCaptions(file.getAbsolutePath());
        }
    }

    @Override
    public Loader<MovieInfoDb> onCreateLoader(int id, Bundle args) {
        // The path comes from the bundle that playCurrent built.
        return new MovieInfoLoader(this, args.getString("MoviePath"));
    }

    @Override
    public void onLoadFinished(Loader<MovieInfoDb> loader, MovieInfoDb data) {
        // Keeps the latest result for currentPath; a null result leaves movieInfo null.
        movieInfo = data;
    }

    @Override
    public void onLoaderReset(Loader<MovieInfoDb> loader) {
        // Dropped so no stale info remains once the loader is reset.
        movieInfo = null;
    }
}
