package app.click;

import android.media.PlaybackParams;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

/**
 * Seek bar listener that turns progress into a playback speed and applies it to the static media
 * player. Progress is stored in the activity's maxSwitches field and converted to speed 0.5 ×
 * (progress + 1). The speed is logged, applied with pitch 1.0 on API 23 and later, and shown in
 * the label. The touch-start and touch-stop callbacks do nothing.
 */
public final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView speedLabel;
    public final ZoomablePlayerScreenActivity activity;

    public SpeedSeekListener(ZoomablePlayerScreenActivity activity, TextView speedLabel) {
        this.activity = activity;
        this.speedLabel = speedLabel;
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.maxSwitches = progress;
        int speed = activity.maxSwitches;
        float speedmaxSwitches;
        // Adding 1 keeps the speed above zero: progress 0 gives 0.5x, progress 1 gives 1.0x, and
        // progress 3 gives 2.0x.
        speedmaxSwitches = (float) (speed + 1);
        // Each progress step adds 0.5x to the playback speed.
        float defaultSpeed = 0.5f;
        float defaultSpeed0 = defaultSpeed * speedmaxSwitches;
        System.out.println(new StringBuilder().append("Speed  ===== >>>>  ").append(defaultSpeed0).toString());
        // PlaybackParams requires API 23 (M); on older versions the speed is only shown in the
        // label and is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams myPlayBackParams = new PlaybackParams();
            myPlayBackParams.setSpeed(defaultSpeed0);
            // A pitch of 1.0 leaves the audio pitch unchanged while the speed varies.
            myPlayBackParams.setPitch(1.0f);
            myPlayBackParams.setAudioFallbackMode(0);
            ZoomableVideoPlayer.mediaPlayer.setPlaybackParams(myPlayBackParams);
        }
        speedLabel.setText(new StringBuilder().append("").append(defaultSpeed0).toString());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
