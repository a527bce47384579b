/*
 * Handles full-screen events for an interstitial ad. Whether the ad is dismissed or fails to show,
 * it asks AdManager to load another interstitial for hostActivity and then opens ThingsActivity1
 * from mainActivity. A successful show is only logged.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.decor.AdManager;

import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final MainActivity mainActivity;
    public final Activity hostActivity;

    /**
     * Both arguments are MainActivity instances; the second is kept only as an Activity for
     * AdManager.
     */
    public InterstitialAdCallback(MainActivity mainActivity, MainActivity hostActivity) {
        super();
        this.mainActivity = mainActivity;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");

        // The next ad is requested before navigating away.
        AdManager.loadInterstitialAd(this.hostActivity);
        this.mainActivity.startActivity(new Intent(this.mainActivity.getApplicationContext(), ThingsActivity1.class));
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");

        // The failure path does the same as dismissal, so the user reaches ThingsActivity1 whether
        // or not the ad appeared.
        AdManager.loadInterstitialAd(this.hostActivity);
        this.mainActivity.startActivity(new Intent(this.mainActivity.getApplicationContext(), ThingsActivity1.class));
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
