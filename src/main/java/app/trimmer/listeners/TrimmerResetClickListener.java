/*
 * Passes a reset click to the static resetTrimmer handler, along with the trimmer view held since
 * construction.
 */
package app.trimmer.listeners;

import android.view.View;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

public final class TrimmerResetClickListener implements View.OnClickListener {
    public final Ve_VideoTrimmerView trimmerView;

    public TrimmerResetClickListener(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public final void onClick(View v) {
        Ve_VideoTrimmerView.resetTrimmer(this.trimmerView);
    }
}
