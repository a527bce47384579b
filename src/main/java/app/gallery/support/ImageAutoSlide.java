/*
 * Drives an auto-advancing slideshow on ImgeViewrActivity's viewPager, one step per tick, wrapping
 * to the first image after the last, as long as slideShowActive is true.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.ImgeViewrActivity;

public final class ImageAutoSlide implements Runnable {
    public final ImgeViewrActivity activity;

    public ImageAutoSlide(ImgeViewrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.slideShowActive) return;
        if (this.activity.viewPager.getCurrentItem() < this.activity.imagePaths.size() - 1) {
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
        } else {
            this.activity.viewPager.setCurrentItem(0);
        }
        // A slideShowDelay of 2.5 seconds yields 2500 ms; the long cast drops fractions of a
        // millisecond.
        new Handler().postDelayed(this, (long) (this.activity.slideShowDelay * 1000.0F));
    }
}
