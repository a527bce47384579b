/*
 * Moves a FaceViewrActivity pager one page per tick while slideShowing is true and reposts itself
 * after slideDelay seconds; clearing the flag stops it at the next tick.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.FaceViewrActivity;

public final class FaceViewerAutoSlide implements Runnable {
    public final FaceViewrActivity activity;

    public FaceViewerAutoSlide(FaceViewrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.slideShowing) {
            return;
        }
        // With 4 mediaIds, page 3 is last, so the next tick wraps to page 0.
        if (this.activity.pager.getCurrentItem() < this.activity.mediaIds.size() - 1) {
            this.activity.pager.setCurrentItem(this.activity.pager.getCurrentItem() + 1);
        } else {
            this.activity.pager.setCurrentItem(0);
        }
        new Handler().postDelayed(this, (long) (this.activity.slideDelay * 1000.0F));
    }
}
