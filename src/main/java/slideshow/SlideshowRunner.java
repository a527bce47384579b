package slideshow;

import android.os.Handler;

import com.allafen.gallery.GooglePlace.PlaceViewrActivity;

/**
 * The place viewer's slideshow step: turns to the next photo (after the last, the first) and
 * posts itself again after slideDuration seconds while slideshowRunning is set.
 */
public final class SlideshowRunner implements Runnable {
    public final PlaceViewrActivity activity;

    public SlideshowRunner(PlaceViewrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.slideshowRunning) return;
        if (activity.viewPager.getCurrentItem() < activity.imagePaths.size() - 1) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
        } else {
            activity.viewPager.setCurrentItem(0);
        }
        new Handler().postDelayed(this, (long) (activity.slideDuration * 1000.0F));
    }
}
