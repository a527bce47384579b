package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.concurrent.Callable;

/** Waits, as a user does, for work the app runs in the background and posts to the main thread. */
public final class MainThread {
    private MainThread() {}

    /** Runs the main thread's queue until the condition holds (at most 60 s), then once more; fails if it never held. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean met = false;
        for (long end = System.currentTimeMillis() + 60_000; !(met = condition.call()) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the condition never held", met);
    }

    /**
     * On a pager of two pages, as a user does while the work runs: the action on the page shown,
     * a swipe to the other page and the action there, and a swipe back, all before the main thread
     * runs the work's ends; then waits until one page is left.
     */
    public static void onBothPagesAndBack(ViewPager pager, Runnable action) throws Exception {
        int first = pager.getCurrentItem();
        action.run();
        pager.setCurrentItem(1 - first);
        action.run();
        pager.setCurrentItem(first);
        waitFor(() -> pager.getAdapter().getCount() == 1);
    }

    /** An editing screen's result: it finishes with the path of the file it wrote, which is not empty. */
    public static String waitForOutput(Activity screen) throws Exception {
        waitFor(screen::isFinishing);
        String output = shadowOf(screen).getResultIntent().getStringExtra("OutputPath");
        assertTrue(output, new File(output).length() > 0);
        return output;
    }
}
