package app.video.crop;

import android.content.Context;
import android.os.Handler;

import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

import playback.BandwidthMeter;
import playback.Drawer;
import playback.PlayerError;
import playback.PlayerFactory;
import playback.PlayerInterface;
import playback.Timeline;
import playback.TrackGroups;
import playback.TrackSelections;

import source.PlaybackInfo;

import trackselection.AdaptiveSelection;
import trackselection.MediaSourceEventListener;
import trackselection.TrackSelectorFactory;

import upstream.Allocator;

import video.VideoProgressListener;

/**
 * Drives the crop player and keeps the slice seek bar in step with playback. A non-null listener
 * must be a Ve_VideoCropActivity, because it is cast to one.
 */
public final class VideoCropPlayerListener implements PlayerInterface.PlayerEventListener, com.google.android.exoplayer2.ui.if__2.do__2, VideoProgressListener {
   public ProgressUpdateRunnable progressRunnable;
   public Callback2 listener;
   public Drawer player;
   public Handler handler;

   @Override
   public final void for__4(long l) {
      // Seeks within the current window, then redraws the bar at once instead of waiting for the
      // next tick.
      this.player.seekTo(this.player.getCurrentWindowIndex(), l);
      this.updateProgress();
   }

   @Override
   public final void new__4(long l, boolean z) {
      this.player.seekTo(this.player.getCurrentWindowIndex(), l);
      this.updateProgress();
   }

   /**
    * Pausing also cancels the pending tick. Resuming posts none here, so a later updateProgress
    * call restarts the loop.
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
   public final void onPositionChanged(int reason) {
      this.updateProgress();
   }

   @Override
   public final void onRepeatModeChanged(int repeatMode) {
   }

   @Override
   public final void onSeekCompleted() {
   }

   @Override
   public final void onTrackGroupsChanged(TrackGroups trackGroups) {
   }

   @Override
   public final void onPlaybackStateChanged(int state, boolean playWhenReady) {

         this.updateProgress();

   }


   @Override
   public final void onTracksChanged(int a, int b) {
   }

   @Override
   public final void onPlayerReset() {

   }

   @Override
   public final void onTimelineChanged(Timeline timeline, int reason) {
      this.updateProgress();
   }

   public final void updateProgress() {
      if(this.listener !=null) {
         long position = this.player.getCurrentPosition();
         // -9223372036854775807L equals Long.MIN_VALUE + 1, the sentinel for an unknown duration.
         if(this.player.getDuration() != -9223372036854775807L) {
            this.player.getDuration();
         }

         this.player.getBufferedPercentage();

         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.showCenterThumb = true;
         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.centerX = ((Ve_VideoCropActivity)this.listener).sliceSeekBar.progressToX(position);
         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.invalidate();
         // This reduces to: while playing, pause once the position reaches the right slice handle.
         if((!((Ve_VideoCropActivity)this.listener).playerListener.isPlaying() || position >= ((Ve_VideoCropActivity)this.listener).sliceSeekBar.getRightProgress()) && ((Ve_VideoCropActivity)this.listener).playerListener.isPlaying()) {
            ((Ve_VideoCropActivity)this.listener).togglePlayback();
         }

         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.setSliceBlocked(false);
         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.showCenterThumb = false;
         ((Ve_VideoCropActivity)this.listener).sliceSeekBar.invalidate();
      }

      long position1 = this.player.getCurrentPosition();

      int state = this.player.getPlaybackState();
      // The tick loop stops in states 1 and 4. Every other state keeps rescheduling it.
      if(state != 1 && state != 4) {
         boolean playWhenReady = this.player.getPlayWhenReady();
         long delayMs = 1000L;
         // while playing, schedule the next update on the next full second
         if(playWhenReady && state == 3) {
            // Aligns ticks to whole seconds. Position 4350 gives 650 and the tick fires at 5000.
            // Position 4900 gives 100, below 200, so the delay becomes 1100 and lands on 6000
            // instead of firing almost at once.
            long remaining = 1000L - position1 % 1000L;
            delayMs = remaining < 200L ? 1000L + remaining : remaining;
         }

         // Cancelling first keeps at most one tick pending, since many callbacks call this method.
         if(this.progressRunnable != null) {
            this.handler.removeCallbacks(this.progressRunnable);
         }

         this.progressRunnable = new ProgressUpdateRunnable(this);
         this.handler.postDelayed(this.progressRunnable, delayMs);
      }
   }

   @Override
   public final void onFlagChanged(boolean flag) {

   }

   @Override
   public final void onPlayerError(PlayerError error) {

   }



   @Override
   public final void onPlaybackInfoChanged(PlaybackInfo manifest, MediaSourceEventListener events) {

   }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Each size report resets the slice to the whole clip, from 0 to duration. A minimum gap
        // of 0 lets both handles meet.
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
   public final void onFrameRendered() {

   }

   public interface Callback2 {

   }

    public VideoCropPlayerListener(Context context) {
        BandwidthMeter bandwidthMeter;
        Allocator allocator;
        allocator = new Allocator();
        AdaptiveSelection.DefaultDataSourceFactory mediaDataSourceFactory = new AdaptiveSelection.DefaultDataSourceFactory(allocator);
        TrackSelectorFactory trackSelectorFactory = new TrackSelectorFactory(mediaDataSourceFactory);
        bandwidthMeter = new BandwidthMeter();
        this.player = PlayerFactory.createPlayer(context, new TrackSelections(context), trackSelectorFactory, bandwidthMeter);
        this.player.setRepeatMode(1);
        this.player.addListener(this);
        // A Handler made this way binds to the constructing thread's Looper. Ticks run on that
        // thread, so the constructor needs a Looper thread.
        this.handler = new Handler();
         }

    /**
     * Reports playWhenReady, so this is also true while the player is buffering.
     */
    public final boolean isPlaying() {
        return  this.player.getPlayWhenReady();
    }

}
