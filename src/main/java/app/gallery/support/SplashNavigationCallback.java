/*
 * Once the app-level ad-display step reports completion, starts the SplashActivity's mainIntent
 * and then finishes the splash so Back does not return to it.
 */
package app.gallery.support;

import com.allafen.gallery.Activity.SplashActivity;
import com.allafen.gallery.MyApplication;

public final class SplashNavigationCallback implements MyApplication.OnShowAdCompleteListener {
    public final SplashActivity activity;

    public SplashNavigationCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShowAdComplete() {
        SplashActivity splashActivity = this.activity;
        splashActivity.startActivity(splashActivity.mainIntent);
        this.activity.finish();
    }
}
