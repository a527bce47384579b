package com.allafen.videoediterdemo.VideoTrrimer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.netcompss.loader.LoadJNI;

import java.util.Locale;

import app.dialog.ProgressDialogFragment;
import app.trimmer.listeners.BitmapCallback;
import app.trimmer.listeners.CompletionListener;
import app.trimmer.listeners.MarkerAnimationListener;
import app.trimmer.listeners.PreparedListener;
import app.trimmer.listeners.TrimButtonClickListener;
import app.trimmer.listeners.TrimmerCancelClickListener;
import app.trimmer.listeners.TrimmerResetClickListener;
import app.video.thumbs.FrameExtractTask;
import app.video.thumbs.ThumbnailAdapter;
import app.video.thumbs.ThumbnailConfig;
import callbacks.OnTrimVideoListener;
import dc.Jobs;
import dc.Threads;

/**
 * The trim screen's view: the video, a strip of its frames with a range bar to pick the part to
 * keep (startMillis to endMillis), a marker that runs along the strip while the part plays, and
 * the cancel and trim buttons. The trim itself runs in TrimWorkerThread, which reports to handler.
 */
public class Ve_VideoTrimmerView extends FrameLayout {
    public Context context;
    public AppCompatActivity activity;
    public OnTrimVideoListener trimListener;
    public VideoView videoView;
    public Uri videoUri;
    public View playButton;
    public View markerView;
    public CrystalRangeSeekbar rangeBar;
    public TextView selectionText;
    public ThumbnailAdapter thumbnailAdapter;
    public long duration;
    public long startMillis;
    public long endMillis;
    public boolean restoreState;
    public boolean thumbnailsLoaded;
    public ValueAnimator markerAnimator;
    public LoadJNI ffmpeg;
    public ProgressDialogFragment progressDialog;
    public String outputPath;
    public String logPath;

    /** Told by the trim worker when ffmpeg is done: returns the new file to the caller, or
     *  RESULT_CANCELED when the worker sends 1 for a failed run. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismiss();
            }
            if (activity != null) {
                activity.setResult(msg.what == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, activity.getIntent().putExtra("OutputPath", outputPath));
                activity.finish();
            }
        }
    };

    public Ve_VideoTrimmerView(Context context) {
        this(context, null);
    }

    public Ve_VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ve_video_trimmer_view, this, true);
        videoView = findViewById(R.id.trim_video_view);
        playButton = findViewById(R.id.trim_play);
        markerView = findViewById(R.id.trim_marker);
        rangeBar = findViewById(R.id.trim_range);
        selectionText = findViewById(R.id.trim_selection);
        RecyclerView thumbs = findViewById(R.id.trim_thumbs);
        thumbs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new ThumbnailAdapter(context);
        thumbs.setAdapter(thumbnailAdapter);

        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        playButton.setOnClickListener(new TrimmerResetClickListener(this));
        findViewById(R.id.trim_cancel).setOnClickListener(new TrimmerCancelClickListener(this));
        findViewById(R.id.trim_done).setOnClickListener(new TrimButtonClickListener(this));
        rangeBar.setOnRangeSeekbarChangeListener((min, max) -> {
            startMillis = min.longValue();
            endMillis = max.longValue();
            showSelection();
        });
        rangeBar.setOnRangeSeekbarFinalValueListener((min, max) -> {
            pauseVideo();
            videoView.seekTo((int) startMillis);
        });
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.trimListener = listener;
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    /** The video's length in milliseconds; the whole video starts selected. */
    public void setmaxDuration(long duration) {
        this.duration = duration;
        startMillis = 0L;
        endMillis = duration;
        rangeBar.setMinValue(0f).setMaxValue(duration).setMinStartValue(0f).setMaxStartValue(duration).apply();
    }

    public void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playButton.setVisibility(View.VISIBLE);
        stopMarker();
    }

    private void showSelection() {
        selectionText.setText(String.format(Locale.US, "%.1f s - %.1f s", startMillis / 1000f, endMillis / 1000f));
    }

    private int markerX(long position) {
        float fraction = duration > 0 ? Math.min(1f, position / (float) duration) : 0f;
        return Math.round(fraction * Math.max(0, rangeBar.getWidth() - markerView.getWidth()));
    }

    /** Runs the marker from the current position to the end of the selection while it plays. */
    private void startMarker() {
        stopMarker();
        long from = Math.max(startMillis, videoView.getCurrentPosition());
        if (endMillis <= from) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) markerView.getLayoutParams();
        markerView.setVisibility(View.VISIBLE);
        markerAnimator = ValueAnimator.ofInt(markerX(from), markerX(endMillis)).setDuration(endMillis - from);
        markerAnimator.setInterpolator(new LinearInterpolator());
        markerAnimator.addUpdateListener(new MarkerAnimationListener(this, params));
        markerAnimator.start();
    }

    private void stopMarker() {
        if (markerAnimator != null) {
            markerAnimator.cancel();
            markerAnimator = null;
        }
        markerView.setVisibility(View.GONE);
    }

    /** Plays the selection from its start. */
    public static void resetTrimmer(Ve_VideoTrimmerView view) {
        view.videoView.seekTo((int) view.startMillis);
        view.videoView.start();
        view.playButton.setVisibility(View.GONE);
        view.startMarker();
        // Stops at the end of the selection instead of the end of the video.
        view.handler.removeCallbacksAndMessages(view.stopAtEnd);
        view.handler.postAtTime(view.stopAtEnd, view.stopAtEnd,
                android.os.SystemClock.uptimeMillis() + Math.max(0L, view.endMillis - view.startMillis));
    }

    private final Runnable stopAtEnd = this::pauseVideo;

    public static void onPlaybackCompleted(Ve_VideoTrimmerView view) {
        view.pauseVideo();
        view.videoView.seekTo((int) view.startMillis);
    }

    /** Once the video is ready: shows its start and fills the strip with its frames once. */
    public static void onVideoPrepared(Ve_VideoTrimmerView view) {
        view.videoView.seekTo((int) view.startMillis);
        view.playButton.setVisibility(View.VISIBLE);
        if (!view.thumbnailsLoaded && view.videoUri != null) {
            view.thumbnailsLoaded = true;
            Jobs.execute(new FrameExtractTask(view.context, view.videoUri, view.duration,
                    ThumbnailConfig.frameCount, new BitmapCallback(view)));
        }
    }

    /** Stops making frames for a trim that is left. */
    public static void cancelTrimming() {
        Jobs.cancelAll();
    }

    /** Drops the frame jobs and any frame not yet shown, when the screen goes away. */
    public static void releaseAllVideo() {
        Jobs.cancelAll();
        Threads.mainHandler.removeCallbacksAndMessages(null);
    }
}
