/*
 * Crops a video file named by the filepath extra: after a storage-permission check it loads the
 * file into a VideoCropPlayerListener player and sizes the Ve_CropVideoView from the file's
 * metadata. Ratio, play, back and done buttons are wired to listener classes holding this
 * activity, and togglePlayback plays or pauses within the slice seek bar's selected range. When
 * encoding ends, ffmpegHandler gets a message, sets the activity result with the output path, asks
 * the media scanner to index the file and finishes, after an interstitial ad if one is loaded.
 * isEncoding blocks playback changes while an encode runs.
 */
package com.allafen.gallery.VideoEditer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.decor.AdManager;
import base.BaseActivity;
import androidx.core.content.ContextCompat;
import app.video.crop.VideoCropPlayerListener;
import app.dialog.ProgressDialogFragment;
import androidx.core.app.ActivityCompat;

import com.allafen.gallery.R;
import com.allafen.videoediterdemo.VideoCrop.cropview.window.Ve_CropVideoView;
import com.allafen.videoediterdemo.VideoCrop.view.Ve_VideoSliceSeekBarH;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import videoedit.CropClickListener;
import videoedit.FinishOnClickListener;
import videoedit.FourThreeRatioClickListener;
import videoedit.FreeRatioClickListener;
import videoedit.NativeActionClickListener;
import videoedit.PortraitRatioClickListener;
import videoedit.SixteenNineRatioClickListener;
import videoedit.SquareRatioClickListener;
import videoedit.ThreeFourRatioClickListener;

public class Ve_VideoCropActivity extends BaseActivity implements VideoCropPlayerListener.Callback2, Ve_VideoSliceSeekBarH.OnRangeSeekListener {

    /**
     * A constant zero, assigned in the static initializer below.
     */
    public static final int INITIAL_VALUE;
    public ProgressDialogFragment progressDialog;
    public AppCompatImageView playButton;
    public Ve_VideoSliceSeekBarH sliceSeekBar;
    public ImageView customRatioButton;
    public ImageView squareButton;
    public ImageView portraitButton;
    public ImageView landscapeButton;
    public ImageView ratio4by3Button;
    public ImageView ratio16by9Button;
    /**
     * Records whether the user's last toggle started playback, so onStart resumes the player only
     * in that case.
     */
    public boolean resumePlayback = false;
    /**
     * formatBuilder and formatter are created together in onCreate; text written through formatter
     * lands in formatBuilder, formatted with the default locale.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public String filePath;
    /**
     * Returned to the caller under the OutputPath extra and passed to the media scanner by
     * ffmpegHandler.
     */
    public String outputPath;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so
     * messages are handled on the main thread's looper.
     */
    public Handler ffmpegHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i("ffmpeg4android", "Handler got message  =====>>>>>>>> " + message);
            // Acts only while the progress dialog is attached; a message arriving when the dialog
            // is null or not added is logged and otherwise ignored, leaving isEncoding and the
            // result unchanged.
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismiss();
                System.out.println(" FFMT=======>>>>>>>>>>> " + ffmpegLog);
                // Clearing isEncoding re-enables togglePlayback and the resume in onStart.
                isEncoding = false;
                // A what of -1 marks a cancel and calls fExit on the loader before the result is
                // set.
                if (message.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    ffmpegLoader.fExit(getApplicationContext());
                }


                System.out.println(" ===== >>>>>>>>> " + outputPath);

                // Result mapping: a what of 1 gives RESULT_CANCELED, and any other value,
                // including -1, gives RESULT_OK. The OutputPath extra is added to this activity's
                // own launching intent, which is returned as the result data. The media scanner
                // then gets the path with null MIME types, so the type is inferred from the file
                // extension.
                setResult(message.what == 1 ? RESULT_CANCELED : RESULT_OK, getIntent().putExtra("OutputPath", outputPath));

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{outputPath}, null,
                        new NoOpScanListener());

                // Show the ad.
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                Activity activity = Ve_VideoCropActivity.this;

                // Finishing waits for the ad: the callback is registered before show, and both
                // dismissal and a failed show request the next ad and then finish, while a
                // successful show only logs.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(Ve_VideoCropActivity.this);
                            finish();
                        }

                        /** Called when fullscreen content failed to show. */
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(Ve_VideoCropActivity.this);
                            finish();
                        }

                        /** Called when fullscreen content is shown. */
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    interstitialAd.show(activity);
                } else {
                    // With no ad loaded, a load is requested for later use and the activity
                    // finishes at once.
                    AdManager.loadInterstitialAd(Ve_VideoCropActivity.this);
                    finish();
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        }
    };
    public ImageView doneButton;
    /**
     * The LoadJNI instance that the cancel branch of ffmpegHandler calls fExit on; it starts as
     * null.
     */
    public LoadJNI ffmpegLoader = null;
    public TextView durationText;
    public TextView progressText;
    /**
     * True while an encode runs; togglePlayback and onStart return early while it is set, and
     * ffmpegHandler clears it.
     */
    public boolean isEncoding = false;
    public VideoCropPlayerListener playerController;
    public Ve_CropVideoView cropView;
    /**
     * Printed by ffmpegHandler when the job ends.
     */
    public String ffmpegLog = "";

    static {
        INITIAL_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Fullscreen flags are set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ve_activity_crop);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        filePath = getIntent().getStringExtra("filepath");


        // TextUtils.isEmpty covers both a missing extra (null) and an empty string; the screen
        // then finishes with RESULT_CANCELED before any view is looked up, so playerController
        // stays null.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "input and output paths must be valid and not null", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        cropView = findViewById(R.id.cropVideoView);
        playButton = findViewById(R.id.ivPlay);
        doneButton = findViewById(R.id.ivDone);
        progressText = findViewById(R.id.tvProgress);
        durationText = findViewById(R.id.tvDuration);
        sliceSeekBar = findViewById(R.id.tmbProgress);

        customRatioButton = findViewById(R.id.ivCustom);
        squareButton = findViewById(R.id.ivSquare);
        portraitButton = findViewById(R.id.ivAspectPortrait);
        landscapeButton = findViewById(R.id.ivAspectLandscape);
        ratio4by3Button = findViewById(R.id.iv4by3);
        ratio16by9Button = findViewById(R.id.iv16by9);

        // All ratio icons are reset to their idle drawables, then the free ratio is shown as
        // selected.
        resetRatioIcons();
        customRatioButton.setImageResource(R.drawable.crop_free_click);

        findViewById(R.id.iv_back).setOnClickListener(new FinishOnClickListener(Ve_VideoCropActivity.this));
        playButton.setOnClickListener(new NativeActionClickListener(Ve_VideoCropActivity.this));
        customRatioButton.setOnClickListener(new FreeRatioClickListener(Ve_VideoCropActivity.this));
        squareButton.setOnClickListener(new SquareRatioClickListener(Ve_VideoCropActivity.this));
        portraitButton.setOnClickListener(new PortraitRatioClickListener(Ve_VideoCropActivity.this));
        landscapeButton.setOnClickListener(new ThreeFourRatioClickListener(Ve_VideoCropActivity.this));
        ratio4by3Button.setOnClickListener(new FourThreeRatioClickListener(Ve_VideoCropActivity.this));
        ratio16by9Button.setOnClickListener(new SixteenNineRatioClickListener(Ve_VideoCropActivity.this));
        doneButton.setOnClickListener(new CropClickListener(Ve_VideoCropActivity.this));
        // On API 30 (R) and above the write permission is not checked and the video loads at once;
        // below that it loads only if the permission is already granted, otherwise the request
        // with code 100 defers loading to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadVideo(filePath);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and finishes with RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideo(filePath);
            } else {
                Toast.makeText(this, "You must grant a write storage permission to use this functionality", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // No resume while encoding; otherwise playback restarts only if the user had pressed play
        // before the activity stopped.
        if (isEncoding) {
            return;
        }

        if (resumePlayback) {
            playerController.updatePlayWhenReady(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The try/catch also absorbs the NullPointerException when playerController was never
        // created, e.g. after an empty path, a missing file or a denied permission.
        try {
            playerController.updatePlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {

        // The player is released before its reference is nulled and before super.onDestroy; the
        // catch covers a controller that was never created.
        try {
            playerController.release();
            playerController.player = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Loading order: file check, controller creation and binding of its player to the crop view,
     * media URI and callback, then metadata to size the frame. Each failure finishes the screen
     * with RESULT_CANCELED.
     */
    public final void loadVideo(String videoFile) {

        if (!new File(videoFile).exists()) {
            Toast.makeText(this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // The crop view gets the controller's player before the media URI is set, and this
        // activity is registered as its Callback2.
        playerController = new VideoCropPlayerListener(this);
        cropView.setPlayer(playerController.player);

        playerController.setMediaUri(videoFile);
        playerController.setCallback2(this);

        MediaMetadataRetriever mMetaRetriever = new MediaMetadataRetriever();
        mMetaRetriever.setDataSource((new File(videoFile)).getAbsolutePath());
        String widthText = mMetaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightText = mMetaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotationText = mMetaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // The retriever is released before the values are parsed, with a release error only
        // logged, so it is not left open on the early return below.
        try {
            mMetaRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing width or height metadata is treated as a file without a video track.
        if (widthText == null || heightText == null) {
            Toast.makeText(this, "File doesn't contain a video", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = Integer.valueOf(widthText);
        int height = Integer.valueOf(heightText);
        // Absent rotation metadata defaults to 0; e.g. a 1920x1080 clip tagged 90 leads to
        // setFrameSize(1920, 1080, 90).
        int rotationDegrees = rotationText == null ? 0 : Integer.valueOf(rotationText);

        cropView.setFrameSize(width, height, rotationDegrees);
    }

    /**
     * Puts every ratio button back to its unselected drawable; callers then set the chosen
     * button's highlighted image, as onCreate does for the free ratio.
     */
    public final void resetRatioIcons() {
        customRatioButton.setImageResource(R.drawable.crop_free);
        squareButton.setImageResource(R.drawable.ratio_1_1);
        portraitButton.setImageResource(R.drawable.ratio_9_16);
        landscapeButton.setImageResource(R.drawable.ratio_3_4);
        ratio4by3Button.setImageResource(R.drawable.ratio_4_3);
        ratio16by9Button.setImageResource(R.drawable.ratio_16_9);
    }

    public final void togglePlayback() {

        if (isEncoding) {
            return;
        }

        // resumePlayback becomes true exactly when this call starts playback, which is what
        // onStart later checks.
        resumePlayback = !playerController.isPlaying();

        if (playerController.isPlaying()) {

            // Here isPlaying() is true, so the argument is false and playback pauses; the slice is
            // unblocked, the progress thumb removed and the play icon restored.
            playerController.updatePlayWhenReady(!playerController.isPlaying());
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.removeVideoStatusThumb();

            playButton.setImageResource(R.drawable.ic_play);
        } else {

            // Playback always restarts from the left end of the selected slice, not from where it
            // paused. isPlaying() is read again after seekTo, and the argument is true as long as
            // it still reports not playing.
            playerController.seekTo(sliceSeekBar.getLeftProgress());
            playerController.updatePlayWhenReady(!playerController.isPlaying());
            sliceSeekBar.videoPlayingProgress(sliceSeekBar.getLeftProgress());

            // The transparent drawable hides the play glyph while the video plays.
            playButton.setImageResource(R.drawable.ic_transprant);
        }
    }

}
