/*
 * Advances VideoViewrMyAlbumsActivity's mediaPager one page per tick while slideShowRunning is
 * true, with imagePaths setting the page count. After the last page it wraps to page 0, and it
 * reposts itself after slideShowDelaySec seconds.
 */
package app.gallery.support;

import android.os.Handler;

import com.allafen.gallery.Activity.VideoViewrMyAlbumsActivity;

public final class VideoViewerAutoSlide implements Runnable {
    public final VideoViewrMyAlbumsActivity activity;

    public VideoViewerAutoSlide(VideoViewrMyAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.slideShowRunning) {
            return;
        }
        // With 2 imagePaths, page 1 is last, so the next tick returns to page 0.
        if (this.activity.mediaPager.getCurrentItem() < this.activity.imagePaths.size() - 1) {
            this.activity.mediaPager.setCurrentItem(this.activity.mediaPager.getCurrentItem() + 1);
        } else {
            this.activity.mediaPager.setCurrentItem(0);
        }
        new Handler().postDelayed(this, (long) (this.activity.slideShowDelaySec * 1000.0F));
    }
}
