package e9;

import android.content.Context;

import app.decor.AdManager;

/**
 * Run at app start after the ads SDK is set up: asks for the first interstitial, so a screen can
 * find one ready.
 */
public final class AdsInitializer {
    private AdsInitializer() {}

    public static void initialize(Context context) {
        AdManager.loadInterstitialAd(context.getApplicationContext());
    }
}
