/*
 * Plays one file at a time through a static MediaPlayer that draws on a TextureView. setSource
 * releases the old player and prepares the new one asynchronously. onPrepared sets the seek range
 * and tells the listener, which calls start. start runs a 200 ms progress loop that moves the seek
 * bar, the time text and the caption. Completion reports onStop. The overlay fades out after
 * hideDelayMillis through scheduleHide, while one-finger swipes seek or set the volume and two
 * fingers zoom. The static seek bar belongs to whichever instance attached last, and only that
 * instance resets playback on detach.
 */
package com.allafen.gallery.videoplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.click.HideOverlayListener;
import app.click.PlayerListener;
import app.click.SwipeTouchListener;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.subtitle.ZoomableCaptionsView;

import java.util.Locale;

/**
 * The player view: a MediaPlayer drawing on a TextureView that pinches to zoom, the control
 * overlay (title, seek bar, play/pause) that hides itself, swipe seeking and volume, and the
 * caption line. One player plays at a time, so the MediaPlayer and the seek bar are shared.
 */
public class ZoomableVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Static, so the screen and the swipe listener reach the playing file without holding this
     * view. setSource and reset are its only owners.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Static and shared; each constructor and attach points it at that instance's own bar.
     */
    public static SeekBar seekBar;

    /**
     * Runs the hide and progress runnables on the main thread, where views may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Controls hide this long after the last touch; a negative value keeps them shown. */
    public int hideDelayMillis = 3000;
    /**
     * Kept as fields so removeCallbacks can find and cancel exactly the posted instances.
     */
    public final Runnable hideRunnable = this::hideControls;
    public final Runnable progressRunnable = this::updateProgress;

    public TextureView textureView;
    public Surface surface;
    public View overlayView, controlBar, touchSurface, gestureOverlay;
    public ImageView gestureIcon, playPauseButton;
    public ProgressBar gestureProgress;
    public TextView gestureLabel, gestureValue, positionText, durationText;
    public ZoomableCaptionsView captionsView;
    public Toolbar toolbar;
    public SwipeGestureListener swipeListener;
    public ScaleGestureDetector scaleDetector;
    public PlayerListener listener;

    /**
     * prepared is true from onPrepared until reset; start, pause and seeking do nothing without
     * it. controlsLocked turns off pinch zoom.
     */
    public boolean controlsLocked, prepared, wasPlaying;
    /**
     * The position in the screen's audio track list, not a MediaPlayer track number.
     */
    public int selectedAudioTrack;
    /**
     * The scale on screen is the fit scale times zoom, and zoom stays within 1 to 4.
     */
    public float zoom = 1f, fitScaleX = 1f, fitScaleY = 1f;

    public ZoomableVideoPlayer(Context context) {
        this(context, null);
    }

    public ZoomableVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this frame before any findViewById below.
        inflate(context, R.layout.layout_zoomable_video_player, this);
        textureView = findViewById(R.id.videoSurface);
        touchSurface = findViewById(R.id.touchSurface);
        captionsView = findViewById(R.id.captionsView);
        gestureOverlay = findViewById(R.id.gestureOverlay);
        gestureIcon = findViewById(R.id.gestureIcon);
        gestureProgress = findViewById(R.id.gestureProgress);
        gestureLabel = findViewById(R.id.gestureLabel);
        gestureValue = findViewById(R.id.gestureValue);
        overlayView = findViewById(R.id.overlayView);
        controlBar = findViewById(R.id.controlBar);
        toolbar = findViewById(R.id.playerToolbar);
        positionText = findViewById(R.id.tv_position);
        durationText = findViewById(R.id.tv_duration);
        playPauseButton = findViewById(R.id.iv_play_pause);
        // Takes over the shared seek bar; a later instance's constructor would take it again.
        seekBar = findViewById(R.id.videoSeekBar);

        textureView.setSurfaceTextureListener(this);
        swipeListener = new SwipeGestureListener(this);
        touchSurface.setOnTouchListener(swipeListener);
        // Toggles play and pause, then restarts the countdown so the controls stay visible a while
        // longer.
        playPauseButton.setOnClickListener(v -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) pause();
            else start();
            scheduleHide();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags update the time text; the progress loop sets it for playback.
                if (fromUser) positionText.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the controls visible while the seek bar is being dragged.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek happens once, on release, not on every move.
                if (prepared) mediaPlayer.seekTo(bar.getProgress());
                scheduleHide();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the pinch factor and clamps it. For example, zoom 3.5 with factor
                // 1.2 would give 4.2, which clamps to 4.
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                textureView.setScaleX(fitScaleX * zoom);
                textureView.setScaleY(fitScaleY * zoom);
                return true;
            }
        });
    }

    /**
     * Calls onPlayerReady at once, so the listener gets this instance before any file is set.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
        listener.onPlayerReady(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reclaims the shared seek bar for the instance that is now on screen.
        seekBar = findViewById(R.id.videoSeekBar);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending hide and progress posts so they cannot run against a detached view.
        handler.removeCallbacksAndMessages(null);
        // Only the instance that holds the shared seek bar releases playback, so detaching another
        // instance leaves the playing file alone.
        if (seekBar == findViewById(R.id.videoSeekBar)) {
            reset();
            seekBar = null;
        }
        super.onDetachedFromWindow();
    }

    /** Opens the file on a new MediaPlayer; onPrepared follows when it can play. */
    public void setSource(Uri uri) {
        // Releases the previous player before creating the new one.
        reset();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(getContext(), uri);
            // Before the texture exists there is no surface; onSurfaceTextureAvailable attaches it
            // later.
            if (surface != null) mediaPlayer.setSurface(surface);
            // Returns at once; onPrepared is called when the file can play.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the half-built player and reports onStop, which the screen treats as the
            // end of the file.
            reset();
            if (listener != null) listener.onStop();
        }
    }

    /** Stops and releases the current MediaPlayer. */
    public void reset() {
        // Stops the progress loop before the player it reads is released.
        handler.removeCallbacks(progressRunnable);
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // Clears the seek bar, time, caption and play icon so no trace of the old file stays on
        // screen.
        seekBar.setProgress(0);
        positionText.setText(formatTime(0));
        captionsView.setText("");
        playPauseButton.setImageResource(R.drawable.ic_play1);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The seek range equals the duration in milliseconds, so progress values are positions.
        seekBar.setMax(mp.getDuration());
        durationText.setText(formatTime(mp.getDuration()));
        // The listener decides when to start; preparing does not start playback.
        if (listener != null) listener.onPrepared();
    }

    public void start() {
        if (!prepared) return;
        mediaPlayer.start();
        playPauseButton.setImageResource(R.drawable.ic_pause2);
        // Removing before posting ensures only one progress loop runs, not two at double rate.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        if (listener != null) listener.onPlay();
    }

    public void pause() {
        if (!prepared) return;
        mediaPlayer.pause();
        playPauseButton.setImageResource(R.drawable.ic_play1);
        if (listener != null) listener.onPause();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setImageResource(R.drawable.ic_play1);
        // One last update shows the end position and caption. The loop is not reposted because the
        // player has stopped.
        updateProgress();
        if (listener != null) listener.onStop();
    }

    public void updateProgress() {
        // Also ends the loop if it runs after a reset.
        if (mediaPlayer == null || !prepared) return;
        int position = mediaPlayer.getCurrentPosition();
        seekBar.setProgress(position);
        positionText.setText(formatTime(position));
        captionsView.showAt(position);
        if (listener != null) listener.onProgressUpdate();
        // Reposts only while playing, so pausing ends the loop and start begins it again.
        if (mediaPlayer.isPlaying()) handler.postDelayed(progressRunnable, 200);
    }

    public static String formatTime(long millis) {
        // Hours appear only from one hour on. For example, 3,725,000 ms gives "01:02:05" and
        // 59,999 ms gives "00:59".
        long seconds = millis / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Shows the overlay with its control bar and gives the touch surface its gestures back. */
    public void showControls() {
        // Unlocking restores swipe handling and clicks on the touch surface.
        controlsLocked = false;
        touchSurface.setOnTouchListener(swipeListener);
        touchSurface.setClickable(true);
        controlBar.setVisibility(View.VISIBLE);
        // Cancels any fade-out still running, so its end listener cannot hide the overlay that is
        // being shown.
        overlayView.animate().cancel();
        overlayView.setVisibility(View.VISIBLE);
        overlayView.animate().alpha(1f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
    }

    public void hideControls() {
        overlayView.animate().cancel();
        // The fade's end is handled by HideOverlayListener, set here on each hide and cleared in
        // showControls.
        overlayView.animate().alpha(0f).setListener(new HideOverlayListener(this)).start();
    }

    public boolean isControlsShown() {
        // An overlay still fading out counts as shown until its alpha reaches 0.
        return overlayView.getVisibility() == View.VISIBLE && overlayView.getAlpha() > 0f;
    }

    public void scheduleHide() {
        // Each call drops the pending hide first, so the countdown restarts instead of stacking.
        handler.removeCallbacks(hideRunnable);
        if (hideDelayMillis >= 0) handler.postDelayed(hideRunnable, hideDelayMillis);
    }

    /**
     * Mode 0 fits the whole picture in the view, 1 stretches it over the view, 2 crops it to fill
     * the view; the pinch zoom starts over.
     */
    public void setScreenMode(int mode) {
        // Every mode starts from scale 1 and drops any pinch zoom; stretch (mode 1) keeps these
        // values.
        fitScaleX = fitScaleY = zoom = 1f;
        // Scales need the video size and a laid-out view; otherwise the picture stays stretched at
        // scale 1.
        if (mediaPlayer != null && prepared && mediaPlayer.getVideoHeight() > 0 && textureView.getHeight() > 0 && mode != 1) {
            float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
            float viewRatio = (float) textureView.getWidth() / textureView.getHeight();
            // The TextureView stretches the picture to its bounds, so one axis is shrunk or
            // widened. For example, a 1920×1080 video in a 1080×1920 view gives ratios 1.78 and
            // 0.5625. Fit sets scaleY to 0.316, and crop sets scaleX to 3.16.
            if (videoRatio > viewRatio == (mode == 0)) fitScaleY = viewRatio / videoRatio;
            else fitScaleX = videoRatio / viewRatio;
        }
        textureView.setScaleX(fitScaleX);
        textureView.setScaleY(fitScaleY);
    }

    /** Number of audio tracks in the playing file. */
    public int getMovieAudioChannels() {
        int count = 0;
        try {
            // Counts audio tracks the same way the screen's collectAudioTracks does; any error
            // leaves the count reached so far.
            for (MediaPlayer.TrackInfo info : mediaPlayer.getTrackInfo()) {
                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int getAudioTrac() {
        return selectedAudioTrack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Two fingers zoom the picture; the swipe gestures and controls see one-finger touches.
        if (!controlsLocked) {
            // The detector sees every event so it can notice a second finger. Consuming
            // multi-finger events keeps the swipe handling and buttons from reacting to a pinch.
            scaleDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Attaches the new surface to a player that was created before the texture existed.
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player before the surface goes, then returns true so the texture is
        // released as well.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Horizontal drags seek (100 ms a pixel), vertical drags set the volume; the seek is made on
     * release, when seekPosition is not negative.
     */
    public static final class SwipeGestureListener extends SwipeTouchListener {
        public final ZoomableVideoPlayer player;
        /**
         * -1 means no seek is pending; a horizontal swipe sets a position in milliseconds.
         */
        public float seekPosition = -1;
        public int startPosition, startVolume;

        public SwipeGestureListener(ZoomableVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void onSwipe(int direction) {
            // Each new swipe clears any earlier pending seek.
            seekPosition = -1;
            if (!player.prepared) return;
            player.gestureOverlay.setVisibility(View.VISIBLE);
            // Directions 1 and 2 seek; any other direction controls the volume.
            if (direction == 1 || direction == 2) {
                // Playback pauses while scrubbing; wasPlaying records whether it should resume
                // afterwards.
                player.wasPlaying = mediaPlayer.isPlaying();
                startPosition = mediaPlayer.getCurrentPosition();
                if (player.wasPlaying) mediaPlayer.pause();
                player.gestureLabel.setText(formatTime(startPosition));
                player.gestureLabel.setVisibility(View.VISIBLE);
                player.gestureValue.setVisibility(View.VISIBLE);
            } else {
                // The volume swipe works on the music stream, starting from its current level.
                AudioManager audio = (AudioManager) player.getContext().getSystemService(Context.AUDIO_SERVICE);
                startVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                player.gestureProgress.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                player.gestureProgress.setProgress(startVolume);
                player.gestureIcon.setVisibility(View.VISIBLE);
                player.gestureProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSeek(int direction, float delta) {
            if (!player.prepared) return;
            if (direction == 1 || direction == 2) {
                // 100 ms per pixel: direction 2 moves forward, direction 1 backward. For example,
                // 50 px forward from 10,000 ms gives 15,000 ms.
                float offset = direction == 2 ? delta * 100 : -delta * 100;
                // Clamped to the file's length, so the position is never negative or past the end.
                seekPosition = Math.max(0, Math.min(mediaPlayer.getDuration(), startPosition + offset));
                player.gestureValue.setText(formatTime((long) seekPosition));
                // Only the bar moves during the drag; the player is not sought here.
                seekBar.setProgress((int) seekPosition);
            } else {
                AudioManager audio = (AudioManager) player.getContext().getSystemService(Context.AUDIO_SERVICE);
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Half the view height covers the full range. For example, with a height of 1000,
                // max 15 and a 100 px drag, the step is 100 / 500 × 15 = 3. Max(1, …) avoids
                // dividing by 0 before layout.
                int step = (int) (delta / Math.max(1, player.getHeight() / 2) * max);
                // Direction 3 raises the volume and any other direction lowers it; the result
                // stays between 0 and max.
                int volume = Math.max(0, Math.min(max, direction == 3 ? startVolume + step : startVolume - step));
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                player.gestureProgress.setProgress(volume);
            }
        }
    }
}
