/*
 * Runs a SimpleExoPlayer that loops one video and keeps the crop screen's slice seek bar in step
 * with it. The constructor builds the player and registers this object for player and video
 * events, and setMediaUri prepares a source. onVideoSizeChanged sets the bar's range to the
 * duration; player events call updateProgress, which moves the bar's center thumb, may toggle
 * playback at the right handle, and reposts a ProgressUpdateRunnable so updates keep coming on a
 * timer. The callback passed to setCallback2 is cast to Ve_VideoCropActivity wherever it is used,
 * so it must be one.
 */
package app.video.crop;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

public final class VideoCropPlayerListener implements Player.EventListener, VideoListener {
   public ProgressUpdateRunnable progressRunnable;
   public Callback2 listener;
   public SimpleExoPlayer player;
   public Handler handler;
   public Context context;

   /**
    * Seeks within the current window and moves the thumb at once instead of waiting for the next
    * timed update.
    */
   public final void seekInWindow(long l) {
      this.player.seekTo(this.player.getCurrentWindowIndex(), l);
      this.updateProgress();
   }

   public final void seekInWindow(long l, boolean z) {
      this.player.seekTo(this.player.getCurrentWindowIndex(), l);
      this.updateProgress();
   }

   /**
    * Player exceptions are printed, not thrown; pausing also removes the pending update, so the
    * timed chain stops until an event calls updateProgress again.
    */
   public final void updatePlayWhenReady(boolean shouldPlay) {
      try {
         this.player.setPlayWhenReady(shouldPlay);
      } catch (Exception var2) {
         var2.printStackTrace();
      }

      if (!shouldPlay) {
         try {
            if (this.progressRunnable != null) {
               this.handler.removeCallbacks(this.progressRunnable);
            }
         } catch (Exception var3) {
            var3.printStackTrace();
         }

      }
   }


   @Override
   public final void onLoadingChanged(boolean isLoading) {
   }

   @Override
   public final void onPositionDiscontinuity(int reason) {
      this.updateProgress();
   }

   @Override
   public final void onRepeatModeChanged(int repeatMode) {
   }

   @Override
   public final void onSeekProcessed() {
   }

   /**
    * Runs on every state or play/pause change, so updateProgress restarts or stops the timer to
    * match the new state.
    */
   @Override
   public final void onPlayerStateChanged(boolean playWhenReady, int state) {

         this.updateProgress();

   }


   @Override
   public final void onTimelineChanged(Timeline timeline, int reason) {
      this.updateProgress();
   }

   public final void updateProgress() {
      // Without a callback only the rescheduling below runs; with one, the center thumb is placed
      // at progressToX of the current position and redrawn.
      if(this.listener !=null) {
         long position = this.player.getCurrentPosition();
         if(this.player.getDuration() != -9223372036854775807L) {
            this.player.getDuration();
         }

         this.player.getBufferedPercentage();

         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.showCenterThumb = true;
         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.centerX = ((Ve_VideoCropActivity)this.listener).sliceSeekBar.progressToX(position);
         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.invalidate();
         // This reduces to: while playing, pause once the position reaches the right slice handle,
         // and only then hide the playback thumb.
         if((!((Ve_VideoCropActivity)this.listener).playerController.isPlaying() || position >= ((Ve_VideoCropActivity)this.listener).sliceSeekBar.getRightProgress()) && ((Ve_VideoCropActivity)this.listener).playerController.isPlaying()) {
            ((Ve_VideoCropActivity)this.listener).togglePlayback();
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setSliceBlocked(false);
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.showCenterThumb = false;
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.invalidate();
         }
      }

      long position1 = this.player.getCurrentPosition();

      int state = this.player.getPlaybackState();
      // States 1 (idle) and 4 (ended) schedule nothing, so the chain stops there; buffering and
      // ready keep it going, once a second unless playing.
      if(state != 1 && state != 4) {
         boolean playWhenReady = this.player.getPlayWhenReady();
         long delayMs = 1000L;
         // while playing, schedule the next update on the next full second
         if(playWhenReady && state == 3) {
            // Aligns updates to whole seconds of media time: at 4300 ms the delay is 700, landing
            // on 5000; at 4850 only 150 remain, under 200, so the delay is 1150 and the next
            // update lands on 6000.
            long remaining = 1000L - position1 % 1000L;
            delayMs = remaining < 200L ? 1000L + remaining : remaining;
         }

         if(this.progressRunnable != null) {
            // Removing the old task first keeps a single pending update; without it, each event
            // would start another chain and multiply the updates.
            this.handler.removeCallbacks(this.progressRunnable);
         }

         this.progressRunnable = new ProgressUpdateRunnable(this);
         this.handler.postDelayed(this.progressRunnable, delayMs);
      }
   }

   @Override
   public final void onShuffleModeEnabledChanged(boolean flag) {

   }

   @Override
   public final void onPlayerError(ExoPlaybackException error) {

   }



    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Each size change registers the activity for bar changes and resets the slice to the
        // whole clip: max and right handle at the duration, left handle at 0, no minimum gap.
        if(this.listener !=null) {
            long duration = this.player.getDuration();
            long position = this.player.getCurrentPosition();
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setSeekBarChangeListener((Ve_VideoCropActivity)this.listener);
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setMaxValue(duration);
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setLeftProgress(0L);
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setRightProgress(duration);
            ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setProgressMinDiff(0);
        }


    }

   @Override
   public final void onRenderedFirstFrame() {

   }

   public interface Callback2 {

   }

    public VideoCropPlayerListener(Context context) {
        this.context = context;
        DefaultLoadControl bandwidthMeter;
        DefaultBandwidthMeter allocator;
        allocator = new DefaultBandwidthMeter();
        // Adaptive track selection on a default bandwidth meter, plus a default load control, go
        // to the player factory.
        AdaptiveTrackSelection.Factory mediaDataSourceFactory = new AdaptiveTrackSelection.Factory(allocator);
        DefaultTrackSelector trackSelectorFactory = new DefaultTrackSelector(mediaDataSourceFactory);
        bandwidthMeter = new DefaultLoadControl();
        this.player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelectorFactory, bandwidthMeter);
        // Looping the current item makes the video restart instead of ending.
        this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        this.player.addListener(this);
        // The slice bar is set up from onVideoSizeChanged, so this also listens to the video.
        this.player.addVideoListener(this);
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one, and progress updates run there.
        this.handler = new Handler();
         }

    /** Loads the video file at the given path into the player. */
    public final void setMediaUri(String path) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VideoCrop"));
        // The path is parsed as a URI and read progressively through a default data source
        // factory.
        this.player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path)));
    }

    public final void setCallback2(Callback2 callback) {
        this.listener = callback;
    }

    public final void seekTo(long position) {
        // Unlike seekInWindow, this does not call updateProgress itself.
        this.player.seekTo(position);
    }

    public final void release() {
        // The pending task is removed first so it never runs against the released player.
        if (this.progressRunnable != null) {
            this.handler.removeCallbacks(this.progressRunnable);
        }
        this.player.release();
    }

    public final boolean isPlaying() {
        // Reports playWhenReady, so it is also true while buffering.
        return  this.player.getPlayWhenReady();
    }

}
