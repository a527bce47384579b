/*
 * Cancels trimming and closes the trimmer screen: it treats the view's trimListener as the trimmer
 * activity, calls the static cancelTrimming, then finishes that activity.
 */
package app.trimmer.listeners;

import android.view.View;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;
import com.allafen.videoediterdemo.VideoTrrimer.trim.Ve_VideoTrimmerActivity;

public final class TrimmerCancelClickListener implements View.OnClickListener {
    public final Ve_VideoTrimmerView trimmerView;

    @Override
    public final void onClick(View v) {
        // Throws ClassCastException if trimListener is any other listener type.
        Ve_VideoTrimmerActivity videoTrimmerActivity = (Ve_VideoTrimmerActivity) this.trimmerView.trimListener;
        // null check on the activity's trimmer view
        videoTrimmerActivity.trimmerView.getClass();
        Ve_VideoTrimmerView.cancelTrimming();
        videoTrimmerActivity.finish();
    }

    public TrimmerCancelClickListener(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }
}
