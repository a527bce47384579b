/*
 * Handles interstitial ad events at the end of a video export. Whether the ad fails to show or is
 * dismissed, it starts loading the next interstitial and then finishes the owner's activity; when
 * the ad is shown, it only logs.
 */
package videoedit;

import android.util.Log;

import app.decor.AdManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {
    public final ProcessFailedListener owner;

    public AdDismissCallback(ProcessFailedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.loadInterstitialAd(owner.activity);
        owner.activity.finish();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        AdManager.loadInterstitialAd(owner.activity);
        owner.activity.finish();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
