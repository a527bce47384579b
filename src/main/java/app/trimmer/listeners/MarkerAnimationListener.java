/*
 * Moves the marker view sideways while a value animator runs: each frame's value becomes the left
 * margin of one shared LayoutParams, which is then reapplied to the marker view.
 */
package app.trimmer.listeners;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

public final class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener{
    public final FrameLayout.LayoutParams layoutParams;
    public final Ve_VideoTrimmerView trimmerView;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator; any other value type throws ClassCastException
        // here.
        this.layoutParams.leftMargin = (Integer) animation.getAnimatedValue();
        this.trimmerView.markerView.setLayoutParams(this.layoutParams);
    }

    public MarkerAnimationListener(Ve_VideoTrimmerView trimmerView, FrameLayout.LayoutParams layoutParams) {
        this.trimmerView = trimmerView;
        this.layoutParams = layoutParams;
    }
}
