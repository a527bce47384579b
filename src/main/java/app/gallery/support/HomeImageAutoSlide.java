/*
 * Runs a repeating slideshow over HomeImgeViewrActivity's viewPager, advancing one item per tick
 * until slideShowRunning turns false.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.HomeImgeViewrActivity;

public final class HomeImageAutoSlide implements Runnable {
    public final HomeImgeViewrActivity activity;

    public HomeImageAutoSlide(HomeImgeViewrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.slideShowRunning) return;
        // An empty mediaItems list gives a bound of -1, so the pager is simply set to 0.
        if (this.activity.viewPager.getCurrentItem() < this.activity.mediaItems.size() - 1) {
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
        } else {
            this.activity.viewPager.setCurrentItem(0);
        }
        new Handler().postDelayed(this, (long) (this.activity.slideDurationSeconds * 1000.0F));
    }
}
