/*
 * While slideShowRunning holds, each run moves ImgeViewrActivity1's viewPager to the next
 * mediaItems page, or back to 0 after the last, then reschedules itself.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.ImgeViewrActivity1;

public final class ImageAutoSlideSecond implements Runnable {
    public final ImgeViewrActivity1 activity;

    public ImageAutoSlideSecond(ImgeViewrActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Checking the flag first is what stops the loop, since a run that returns here posts
        // nothing further.
        if (!this.activity.slideShowRunning) {
            return;
        }
        if (this.activity.viewPager.getCurrentItem() < this.activity.mediaItems.size() - 1) {
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
        } else {
            this.activity.viewPager.setCurrentItem(0);
        }
        // durationInSeconds is in seconds; 0.5 becomes 500 ms before reposting.
        new Handler().postDelayed(this, (long) (this.activity.durationInSeconds * 1000.0F));
    }
}
