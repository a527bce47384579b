/*
 * Hosts a full-screen video trimming screen built around a Ve_VideoTrimmerView taken from the
 * layout. Callers start it through launch, which passes the video path in the extras. onCreate
 * first copies an ffmpeg license file from the assets into the app's files folder, then reads the
 * path back and wires the trimmer view with the video's duration, URI and click listener.
 * Lifecycle callbacks pause the view on pause and release all video on destroy.
 */
package com.allafen.videoediterdemo.VideoTrrimer.trim;

import android.view.WindowManager;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.FlipIconEvent;

import base.BaseActivity;

import com.allafen.gallery.R;
import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

import callbacks.OnTrimVideoListener;
import app.trimmer.listeners.PlayPauseClickListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Ve_VideoTrimmerActivity extends BaseActivity implements OnTrimVideoListener {


    public Ve_VideoTrimmerView trimmerView;


    @Override
    public final void onCreate(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(bundle);
        // A WeakReference is stored so this static field does not by itself keep the activity
        // alive after it is destroyed.
        FlipIconEvent.videoEditorActivity = new WeakReference<>(Ve_VideoTrimmerActivity.this);

        setContentView(R.layout.ve_activity_video_trim);
        trimmerView = (Ve_VideoTrimmerView) findViewById(R.id.trimmer_view);

        String videoPath = "";

        Intent intent = getIntent();
        Bundle bundle1 = intent.getExtras();
        intent.getStringExtra("type");

        File workingFolder = getApplicationContext().getFilesDir();
        String workingPath = workingFolder.getAbsolutePath() + "/";
        boolean licensecopied = false;
        String LIC_NAME = "ffmpeglicense.lic";


        // Copy the ffmpeg license file from the assets into the app's files folder
        InputStream myInput;
        // licensecopied only records that the asset could be opened; the copy below may still fail
        // and is then just logged.
        try {
            myInput = getApplication().getAssets().open(LIC_NAME);
            licensecopied = true;
        } catch (Exception e) {
            Log.i("ffmpeg4android", "License file does not exist in the assets.");
            myInput = null;
        }
        if (licensecopied) {
            File license = new File(workingPath + LIC_NAME);
            BufferedOutputStream bufferedOutput = null;
            try {
                // read returns the byte count until end of stream gives -1, so a 25000-byte
                // license is written as chunks of 10000, 10000 and 5000.
                byte[] buffer = new byte[10000];
                int i = 0;
                bufferedOutput = new BufferedOutputStream(new FileOutputStream(license), buffer.length);
                while ((i = myInput.read(buffer)) > -1) {
                    bufferedOutput.write(buffer, 0, i);
                }
            } catch (Exception e) {
                Log.e("ffmpeg4android", "Error when coping license file from assets to working folder: " + e.getMessage());
            } finally {
                // Closing in finally runs whether or not the copy failed; myInput is non-null here
                // because this branch needs the asset to have opened.
                try {
                    myInput.close();
                    if (bufferedOutput != null) {
                        bufferedOutput.close();
                    }
                } catch (IOException e) {
                    Log.w("ffmpeg4android", "Error when closing license file io: " + e.getMessage());
                }
            }
        } else {
            Log.i("ffmpeg4android", "Not coping license");
        }


        // The key must match the one launch puts in; without extras videoPath keeps its default.
        if (bundle1 != null) {
            videoPath = bundle1.getString("video-file-path");
        }

        if (trimmerView != null) {
            trimmerView.setActivity(this);
            // getVideoFileVersionSub yields 0 for an unreadable file, and the check below also
            // turns any negative value into 0 before it reaches the view.
            long duration = Ve_VideoTrimmerActivity.getVideoFileVersionSub(videoPath);
            trimmerView.setmaxDuration(duration > 0L ? duration : 0L);
            trimmerView.setOnTrimVideoListener(this);
            trimmerView.videoUri = Uri.parse(videoPath);
            trimmerView.videoView.setVideoURI(trimmerView.videoUri);
            trimmerView.videoView.requestFocus();
            // Taps on the video surface go to PlayPauseClickListener, which is given the whole
            // trimmer view.
            trimmerView.videoView.setOnClickListener(new PlayPauseClickListener(trimmerView));

        }


    }



    /**
     * A null or empty path is ignored, as TextUtils.isEmpty is true for both, so no screen opens;
     * otherwise the result comes back to the caller's onActivityResult under request code 158.
     */
    public static void launch(Activity activity, String path) {
        if (!TextUtils.isEmpty(path)) {
            Bundle bundle = new Bundle();
            bundle.putString("video-file-path", path);

            Intent intent = new Intent(activity, Ve_VideoTrimmerActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("type", "Mp3Cutter");

            activity.startActivityForResult(intent, 158);
        }
    }

    // Returns the video's duration in milliseconds, or 0 when it can't be read
    private static long getVideoFileVersionSub(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        long duration;
        try {
            // If the duration key is missing, extractMetadata gives null and parseLong throws,
            // landing in the catch that returns 0.
            mediaMetadataRetriever.setDataSource(path);
            duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaMetadataRetriever.release();
        } catch (Exception e2) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            duration = 0L;
        } catch (Throwable th) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            throw th;
        }
        return duration;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases through a static method on the view class, so it does not depend on this
        // activity's trimmerView field.
        Ve_VideoTrimmerView.releaseAllVideo();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // On pause the view is paused and flagged so that it can restore its state later.
        trimmerView.pauseVideo();
        trimmerView.setRestoreState(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
