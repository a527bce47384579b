/*
 * Advances ThingsViewrActivity's viewPager one page per tick while isSlideShowRunning is true,
 * wrapping past the last of mediaIds back to 0, and reposts itself after slideShowDelaySeconds.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.ThingsViewrActivity;

public final class ThingsViewerAutoSlide implements Runnable {
    public final ThingsViewrActivity activity;

    public ThingsViewerAutoSlide(ThingsViewrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.isSlideShowRunning) return;
        // With 5 mediaIds the bound is 4, so page 4 wraps to 0.
        if (this.activity.viewPager.getCurrentItem() < this.activity.mediaIds.size() - 1) {
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
        } else {
            this.activity.viewPager.setCurrentItem(0);
        }
        new Handler().postDelayed(this, (long) (this.activity.slideShowDelaySeconds * 1000.0F));
    }
}
