package com.allafen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.decor.AdManager;
import com.allafen.gallery.Activity.DuplicateDeshbordActivity;
import com.allafen.gallery.DuplicateMedia.DuplacateImagesActivity;
import pinlock.PinPrefs;
import u1.OkHttpHolder;

/** The app starts: its set-up runs, and the app-open ad that is not served lets it go on. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void appStartsAndGoesOnWithoutTheAppOpenAd() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.instance);
        assertNotNull(MyApplication.databaseHelper);
        assertNotNull(OkHttpHolder.client.cache());
        assertEquals(1000L, PinPrefs.appLock.preferences.getLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 0));

        // The first activity comes up and the process comes to the foreground (Robolectric does
        // not run the process lifecycle provider, so its ON_START is given here): no app-open ad
        // is ready, so one is loaded, and the load fails as "no fill".
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), app.currentActivity);
        app.onMoveToForeground();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onAdFailedToLoad: No fill.", ShadowLog.getLogsForTag("AppOpenAdManager").get(0).msg);
        assertFalse(app.appOpenAdManager.isLoadingAd);
        assertNull(app.appOpenAdManager.appOpenAd);
        assertNull(AdManager.interstitialAd);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void screenThatShowsAnInterstitialFirstStillMovesOn() {
        DuplicateDeshbordActivity dashboard = Robolectric.buildActivity(DuplicateDeshbordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        dashboard.findViewById(R.id.iv_dup_photos).performClick();

        assertNull(AdManager.interstitialAd);
        assertEquals(DuplacateImagesActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
