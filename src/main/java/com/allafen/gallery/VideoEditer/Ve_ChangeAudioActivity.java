/*
 * Lets the user replace a video's soundtrack with a track from the device's audio library, preview
 * the result, and export it with ffmpeg. onCreate loads the video into the VideoView, reads every
 * MediaStore audio row into musicList, and wires the buttons. The bottom sheet lists tracks
 * through MusicListAdapter, whose row listeners share musicSelected, musicPlayer,
 * selectedMusicPath and startPosition with the activity. Export runs on a worker thread.
 * ffmpegHandler then closes the progress dialog, sets the result, shows an interstitial ad if one
 * is loaded, and finishes.
 */
package com.allafen.gallery.VideoEditer;

import app.util2.AppHelpers;

import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.decor.AdManager;
import media.MediaInfo;
import model.AudioItem;
import progress.ProgressHolder;
import ffmpegutil.ExecutionException;
import ffmpegutil.FileUtils;

public class Ve_ChangeAudioActivity extends BaseActivity {

    /**
     * Filled once in onCreate from MediaStore and read by the adapter by position, so its order is
     * the row order in the dialog.
     */
    public ArrayList<AudioItem> musicList = new ArrayList<>();
    /**
     * Plays the chosen track during preview. It is null until a track is picked, so code reading
     * it either checks musicSelected or null first, or catches the failure.
     */
    public MediaPlayer musicPlayer;
    public BottomSheetDialog musicListDialog;
    public VideoView videoView;
    public Button addMusicButton;
    public ImageView backButton;
    public ImageView doneButton;
    /**
     * Absolute path of the source video from the "filepath" intent extra; it is used for preview,
     * as ffmpeg's first input, and as the folder the log is copied into.
     */
    public String filePath;

    /**
     * Video length as reported by MediaInfo; the adapter divides it by 1000 and compares it with
     * MediaStore durations, so it is treated as milliseconds.
     */
    public long duration;
    /**
     * Offset into the selected track, in milliseconds, where the new audio begins; both preview
     * seeks and the export -ss value are derived from it.
     */
    public long startPosition = 0;

    public MediaInfo mediaInfo;
    /**
     * Gates the preview muting, the done button and the close-button reset; while true,
     * musicPlayer is expected to be non-null.
     */
    public boolean musicSelected = false;
    /**
     * The VideoView's player as captured in the prepared and completion callbacks; it is the only
     * handle for changing the video's own volume.
     */
    public MediaPlayer videoMediaPlayer;
    /**
     * Path of the picked track, passed as ffmpeg's second input.
     */
    public String selectedMusicPath = "";
    public LoadJNI ffmpegLoader;
    /**
     * Set by the done button before the worker starts, and returned to the caller in the
     * "OutputPath" extra.
     */
    public String outputPath;
    /**
     * Path of ffmpeg's vk.log in the app files folder, assigned on the worker thread just before
     * the copy that uses it.
     */
    public String logPath = "";
    /**
     * Created for each export; the handler ignores messages unless this dialog exists and is still
     * attached.
     */
    public ProgressHolder progressDialog;
    // Called when the ffmpeg worker thread has finished
    public Handler ffmpegHandler = new Handler() {

        // Handler() with no looper binds to the thread that builds the activity, the main thread,
        // so the worker's messages are handled where the dialog and ad can be touched.
        @Override
        public void handleMessage(Message msg) {
            Log.i("ffmpeg4android", "Handler got message");

            // A message that arrives after the dialog is gone does nothing, so the result is set
            // and finish is called at most once per shown dialog.
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismiss();
                // -1 is the cancel code. The worker below sends 0 after a completed run and 1
                // after a failed one.
                if (msg.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    ffmpegLoader.fExit(getApplicationContext());
                }
                System.out.println(" ===== >>>>>>>>> " + outputPath);
                // Only code 1 maps to RESULT_CANCELED; every other code reports RESULT_OK, and the
                // output path is attached in both cases.
                setResult(msg.what == 1 ? RESULT_CANCELED : RESULT_OK, getIntent().putExtra("OutputPath", outputPath));
                // finish is delayed until the ad is dismissed or fails to show, so the result set
                // above reaches the caller only after the ad flow ends.
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(Ve_ChangeAudioActivity.this);
                            finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(Ve_ChangeAudioActivity.this);
                            finish();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    // Showing consumes the ad; the dismiss and failure callbacks load the next one
                    // before closing the screen.
                    interstitialAd.show(Ve_ChangeAudioActivity.this);
                } else {
                    // With no ad ready, a load is still requested for the next screen, and the
                    // activity closes at once.
                    AdManager.loadInterstitialAd(Ve_ChangeAudioActivity.this);
                    finish();
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        }
    };

    /**
     * Sets up preview playback, the music picker, export and the audio list; the list is filled
     * after the listeners are set, but only clicks read it, so it is complete before the dialog
     * can open.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ve_activity_change_audio);
        filePath = getIntent().getStringExtra("filepath");
        new File(filePath).getName();
        backButton = findViewById(R.id.iv_back);
        doneButton = findViewById(R.id.iv_done);
        addMusicButton = findViewById(R.id.mAddMusic);
        // MediaInfo is built from the same path the VideoView plays, so the duration used for
        // seek-bar gaps matches the previewed video.
        mediaInfo = new MediaInfo(filePath);
        videoView = findViewById(R.id.mVideoView);
        duration = mediaInfo.getDuration();


        try {
            videoView.setVideoURI(Uri.fromFile(new File(filePath)));
            // Each prepare, including the reload after the close button clears a track, mutes the
            // video only if a track is selected, then starts both players from their sync points.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoMediaPlayer = mediaPlayer;
                    if (musicSelected) {
                        mediaPlayer.setVolume(0, 0);
                        musicPlayer.seekTo((int) startPosition);
                        musicPlayer.start();
                    }
                    mediaPlayer.start();
                }
            });
            // Restarting inside the completion callback loops the preview, and each loop rewinds
            // the track to startPosition so audio and video stay aligned.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoMediaPlayer = mediaPlayer;
                    if (musicSelected) {
                        mediaPlayer.setVolume(0, 0);
                        musicPlayer.seekTo((int) startPosition);
                        musicPlayer.start();
                    }
                    mediaPlayer.start();
                }
            });
            videoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Back leaves without setting a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both players are paused before the sheet opens so nothing plays behind it; the
                // dismiss listener restarts them.
                videoView.pause();
                if (musicSelected) {
                    musicPlayer.pause();
                }
                // A fresh dialog and adapter are built on each click, so no row starts expanded.
                musicListDialog = new BottomSheetDialog(Ve_ChangeAudioActivity.this);
                musicListDialog.getWindow().setGravity(Gravity.BOTTOM);
                musicListDialog.setContentView(R.layout.ve_dialog_music_list);

                RecyclerView musicRecyclerView = musicListDialog.findViewById(R.id.mRvMusicList);
                ImageView closeImageView = musicListDialog.findViewById(R.id.mImgClose);
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing a selection reloads the video URI, which fires onPrepared again
                        // with musicSelected false and so plays the video with its own sound;
                        // videoMediaPlayer is nulled so the dismiss listener does not touch the
                        // old player.
                        if (musicSelected) {
                            musicSelected = false;
                            videoMediaPlayer = null;
                            videoView.setVideoURI(Uri.fromFile(new File(filePath)));
                        }
                        musicListDialog.dismiss();
                    }
                });
                MusicListAdapter musicAdapter = new MusicListAdapter();
                musicRecyclerView.setHasFixedSize(true);
                musicRecyclerView.setLayoutManager(new LinearLayoutManager(Ve_ChangeAudioActivity.this,
                        LinearLayoutManager.VERTICAL, false));
                musicRecyclerView.setAdapter(musicAdapter);

                musicListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        // With a track chosen, video and track restart together: the video from 0
                        // and the track from startPosition.
                        if (musicSelected) {
                            musicPlayer.seekTo((int) startPosition);
                            videoView.seekTo(0);
                            videoView.start();
                            musicPlayer.start();
                        } else {
                            videoView.start();
                            if (videoMediaPlayer != null) {
                                videoMediaPlayer.setVolume(1, 1);
                            }
                            if (musicPlayer != null) {
                                musicPlayer.setVolume(0, 0);
                            }
                        }
                    }
                });

                try {
                    musicListDialog.show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        // Export needs a selected track; otherwise only a toast is shown.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicSelected) {
                    videoView.pause();
                    musicPlayer.pause();

                    // Output goes to a fixed folder under external storage, created on first use.
                    File outputDir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies");

                    if (!outputDir.exists()) {
                        outputDir.mkdirs();
                        outputDir.mkdir();
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String timestamp = dateFormat.format(new Date());
                    // The name is "AudioChangeVideo_" plus a yyyyMMdd_HHmmss stamp plus ".mp4", so
                    // exports made in different seconds never share a name.
                    String outputFileName = AppHelpers.concatThree("AudioChangeVideo_", timestamp, ".mp4");

                    outputPath = outputDir.getAbsolutePath() + "/" + outputFileName;

                    // Milliseconds become clock fields; for example, 83500 ms gives 83 s, hours 0,
                    // minutes 1, seconds 23, so "01:23". 3725000 ms gives 3725 s, which becomes
                    // "01:02:05".
                    long durationSeconds = startPosition / 1000;
                    long minutes = (durationSeconds % 3600) / 60;
                    long seconds = durationSeconds % 60;
                    long hours = durationSeconds / 3600;

                    String startTime;

                    // The hour field is dropped when zero, the same form the adapter uses for its
                    // labels.
                    if (Long.valueOf(hours) == 0) {
                        startTime = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                    } else {
                        startTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    }

                    // Here "-ss" sits before the second "-i", so it seeks into the music input.
                    // "-map 1:a" takes audio only from the track, "-map 0:v" takes video only from
                    // the source, and "-shortest" ends the output with the shorter stream. "-y"
                    // overwrites an existing file.
                    final String[] complexCommand = new String[]{"-y", "-i", filePath, "-ss", startTime, "-i",
                            selectedMusicPath, "-map", "1:a", "-map", "0:v", "-preset", "ultrafast", "-shortest",
                            outputPath};

                    ffmpegLoader = new LoadJNI();
                    progressDialog = new ProgressHolder();
                    progressDialog.show(getSupportFragmentManager(), "");
                    // ffmpeg runs off the main thread and reports back through ffmpegHandler. A
                    // failed run or any other exception sends message 1 instead of 0.
                    new Thread() {
                        // Runs off the main thread because LoadJNI.run blocks until ffmpeg ends.
                        public void run() {
                            Log.d("ffmpeg4android", "Worker started");
                            try {
                                String workFolder = getFilesDir() + "/";
                                logPath = workFolder + "vk.log";

                                try {
                                    // The app files folder is passed as ffmpeg's working folder,
                                    // the same folder logPath points into.
                                    ffmpegLoader.run(complexCommand, getFilesDir().getAbsolutePath() + "/", Ve_ChangeAudioActivity.this);
                                    // The log copy happens only after a successful run; if the
                                    // copy throws, the outer catch reports failure even though the
                                    // video was written.
                                    FileUtils.copyFileToFolder(logPath, new File(filePath).getParentFile().getAbsolutePath());
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                    // Returning here keeps the success message below from also
                                    // being sent.
                                    ffmpegHandler.sendEmptyMessage(1);
                                    return;
                                }
                                ffmpegHandler.sendEmptyMessage(0);
                            } catch (Exception e) {
                                Log.e("threadmessage", "Export failed", e);
                                ffmpegHandler.sendEmptyMessage(1);
                            }
                        }
                    }.start();

                } else {
                    Toast.makeText(getApplicationContext(), "Select Audio Frist !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Replaces the field's initial list, so onCreate always starts from an empty list.
        musicList = new ArrayList<>();

        try {
            // Null projection and selection return every column of every external audio row.
            Cursor audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            try {
                // On an empty cursor moveToFirst returns false but the do-while still runs once;
                // that read throws and is caught per row, leaving the list empty.
                audioCursor.moveToFirst();
                do {
                    // Errors are caught per row, so one unreadable row is skipped without losing
                    // the rest; only title, duration and DATA path are stored.
                    try {
                        String songTitle;
                        String songUri;

                        long songId, albumId, duration, albumKey;
                        songTitle = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        songId = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        String songArtist = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        albumId = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        duration = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        songUri = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        albumKey = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));

                        musicList.add(new AudioItem(songTitle, duration, songUri));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } while (audioCursor.moveToNext());
            } catch (Exception e3) {
                e3.printStackTrace();

            } finally {
                // A null cursor fails at moveToFirst and lands in the catch above; this check
                // keeps the finally block from failing a second time.
                if (audioCursor != null) {
                    audioCursor.close();
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }

        System.out.println("222 ==== >>>>>>>>>>> " + mediaInfo.getDuration());
    }

    /**
     * Either player may be null here: the music player until a track is picked, the video player
     * until prepare or after a close reset. Each pause is caught on its own so one failure does
     * not skip the other.
     */
    @Override
    public final void onStop() {
        super.onStop();

        try {
            musicPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            videoMediaPlayer.pause();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Only the music player is released here; videoMediaPlayer was handed out by the VideoView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * Binds musicList rows in the picker sheet; selectedPosition decides which single row shows
     * its range seek bar and done icon.
     */
    public final class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> {
        /**
         * -1 means no row is expanded; an index means that row shows its trim controls.
         */
        public int selectedPosition = -1;
        public final Ve_ChangeAudioActivity activity = Ve_ChangeAudioActivity.this;
        public final AudioEditorHolder editorListener = new AudioEditorHolder(this);

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MusicViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ve_cell_video_music, viewGroup, false));
        }

        /**
         * Each bind rebuilds labels, visibility and listeners from the row's AudioItem, so a
         * recycled view carries nothing over from its previous row.
         */
        @Override
        public void onBindViewHolder(MusicViewHolder musicViewHolder, int position) {
            AudioItem audioItem = musicList.get(position);
            musicViewHolder.songNameText.setText(audioItem.title);
            // MediaStore duration in milliseconds becomes a label; for example, 245000 ms gives
            // "04:05", and 3 725 000 ms gives "01:02:05".
            long totalSeconds = audioItem.duration / 1000;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            long hours = totalSeconds / 3600;
            long startTime = 0;

            String durationFormatted;
            if (hours == 0) {
                durationFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            } else {
                durationFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            }

            musicViewHolder.durationText.setText(durationFormatted);
            if (selectedPosition == position) {
                musicViewHolder.addIcon.setVisibility(View.GONE);
                musicViewHolder.seekBarLayout.setVisibility(View.VISIBLE);
                musicViewHolder.doneIcon.setVisibility(View.VISIBLE);
            } else {
                musicViewHolder.seekBarLayout.setVisibility(View.GONE);
                musicViewHolder.doneIcon.setVisibility(View.GONE);
                musicViewHolder.addIcon.setVisibility(View.VISIBLE);
            }

            // Set the range seek bar's values from the video and track durations
            CrystalRangeSeekbar rangeSeekBar = musicViewHolder.rangeSeekBar;
            // The range runs from 0 to the track's length, and the initial window spans 0 to the
            // video length.
            float videoDuration = duration;
            // The window is as long as the video and slides over the track.
            rangeSeekBar.setFixGap(videoDuration).setMaxValue(audioItem.duration).setMinValue(0.0F)
                    .setMinStartValue(0.0F).setMaxStartValue(videoDuration).apply();

            try {
                // The end label shows the shorter of video and track; for example, a 45000 ms
                // video over a 30000 ms track gives 30 s, so "00:30".
                long durationInSeconds = (duration) / 1000;
                if (audioItem.duration < duration) {
                    durationInSeconds = (audioItem.duration / 1000);
                }
                long minutesPart = (durationInSeconds % 3600) / 60;
                long secondsPart = durationInSeconds % 60;
                long hoursPart = durationInSeconds / 3600;

                String startTimeFormatted;
                // startTime is always 0 here, so the start label is "00:00", or "00:00:00" when
                // the track itself is an hour or longer.
                if (hours == 0) {
                    startTimeFormatted = String.format(Locale.getDefault(), "%02d:%02d", startTime, startTime);
                } else {
                    startTimeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", startTime, startTime, startTime);
                }

                String endTimeFormatted;
                if (hoursPart == 0) {
                    endTimeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutesPart, secondsPart);
                } else {
                    endTimeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursPart, minutesPart, secondsPart);
                }

                musicViewHolder.startTimeText.setText(startTimeFormatted);
                musicViewHolder.endTimeText.setText(endTimeFormatted);

                System.out.println("333 ==== >>>>>>>>>>> " + startTimeFormatted);
                System.out.println("444 ==== >>>>>>>>>>> " + endTimeFormatted);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Listeners are replaced on every bind and capture this holder, position and item, so
            // clicks always act on the row currently shown.
            musicViewHolder.rangeSeekBar.setOnRangeSeekbarChangeListener(new SeekTimeLabelUpdater(musicViewHolder));

            musicViewHolder.itemView.setOnClickListener(new PlaybackSeekListener(this, position, musicViewHolder, audioItem));

            musicViewHolder.doneIcon.setOnClickListener(new PlaybackRestartListener(this, musicViewHolder, audioItem));
        }

        /**
         * Tracks musicList directly; the list is filled in onCreate before the dialog can be
         * opened.
         */
        @Override
        public int getItemCount() {
            return musicList.size();
        }

        /**
         * Holds the views of one ve_cell_video_music row so binding does not look them up again.
         */
        public final class MusicViewHolder extends RecyclerView.ViewHolder {
            public ImageView doneIcon;
            public ImageView addIcon;
            public TextView songNameText;
            public TextView durationText;
            public RelativeLayout seekBarLayout;
            public CrystalRangeSeekbar rangeSeekBar;
            public TextView startTimeText;
            public TextView endTimeText;

            /**
             * Looks up each child view once, when the row is inflated.
             */
            public MusicViewHolder(View view) {
                super(view);
                this.doneIcon = (ImageView) view.findViewById(R.id.mImgDone);
                this.addIcon = (ImageView) view.findViewById(R.id.mImgAdd);
                this.songNameText = (TextView) view.findViewById(R.id.mTxtSongName);
                this.durationText = (TextView) view.findViewById(R.id.mTxtSongDuration);
                this.seekBarLayout = (RelativeLayout) view.findViewById(R.id.mRelSeekBar);
                this.rangeSeekBar = (CrystalRangeSeekbar) view.findViewById(R.id.mSeekBar);
                this.startTimeText = (TextView) view.findViewById(R.id.mStartTime);
                this.endTimeText = (TextView) view.findViewById(R.id.mEndTime);
            }
        }
    }
}
