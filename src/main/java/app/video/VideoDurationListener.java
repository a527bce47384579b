/*
 * Converts the prepared clip's length into hours, minutes and seconds and writes it to the
 * service's leftTimeView.
 */
package app.video;

import android.media.MediaPlayer;

import com.allafen.gallery.videoplayer.DDFloatingViewService;

// OnPreparedListener that, once MediaPlayer is prepared, shows the clip's
// duration as "H:mm:ss" in the floating view's time TextView.
public final class VideoDurationListener implements MediaPlayer.OnPreparedListener {

    public final DDFloatingViewService service;

    public VideoDurationListener(DDFloatingViewService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        DDFloatingViewService service = this.service;
        int DEFAULT_VALUE = DDFloatingViewService.DEFAULT_VALUE;
        // Calling getClass() throws a NullPointerException if no service was given.
        service.getClass();
        // getDuration is in milliseconds, and integer division cuts off any fraction. For example,
        // 3725500 ms gives 3725 s, so hours is 1, minutes is 62 − 60 = 2 and seconds is 125 − 120
        // = 5, shown as "1:02:05".
        int duration = mediaPlayer.getDuration() / 1000;
        int hours = duration / 3600;
        int minutes = (duration / 60) - (hours * 60);
        int remaining = duration - (3600 * hours);
        service.leftTimeView.setText(String.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(remaining - (minutes * 60))));
    }
}
