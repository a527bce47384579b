/*
 * Cycles VaultViewrActivity's viewPager through its items one page per tick while
 * isSlideshowRunning is true, returning to page 0 after the last, then reposts itself after
 * slideshowSeconds.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.VaultViewrActivity;

public final class VaultViewerAutoSlide implements Runnable {
    public final VaultViewrActivity activity;

    public VaultViewerAutoSlide(VaultViewrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.isSlideshowRunning) {
            return;
        }
        if (this.activity.viewPager.getCurrentItem() < this.activity.items.size() - 1) {
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
        } else {
            this.activity.viewPager.setCurrentItem(0);
        }
        // A slideshowSeconds value of 3 becomes a 3000 ms delay on a Handler bound to the current
        // thread's Looper.
        new Handler().postDelayed(this, (long) (this.activity.slideshowSeconds * 1000.0F));
    }
}
