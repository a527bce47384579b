/*
 * Starts the app as the launcher would. It registers the test MediaStoreProvider, adds the
 * external storage volume, grants storage permissions, builds SplashActivity and advances the main
 * looper clock by five seconds so the splash's delayed start runs. The recorded intent is then
 * replayed into MainActivity, whose container must hold a GalleryFragment tagged homeFragment
 * while currentTab is 0.
 */
package com.allafen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.allafen.gallery.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import app.collage.GalleryFragment;
import host.MediaStoreProvider;

/** The app's start: the launcher splash opens MainActivity after its delay, which shows the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainWhichShowsHomeTab() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // the phone's shared storage volume, and the user granting storage access
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the paused looper's clock forward five seconds and runs whatever falls
        // due. If the splash delay is longer than this span, no started intent will be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Robolectric does not follow the intent, so MainActivity is built from it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.lv_container);
        assertNotNull(home);
        assertTrue(home instanceof GalleryFragment);
        assertEquals("homeFragment", home.getTag());
        assertEquals(0, main.currentTab);
    }
}
