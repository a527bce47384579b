/*
 * Handles a successful native ad load for an activity screen: it records the ad and load state in
 * the static fields of AdManager, then, if the activity is still alive, inflates an ad layout,
 * fills it through AdManager.populateNativeAdView and puts it into the container as its only
 * child.
 */
package app.decor;

import android.app.Activity;
import android.widget.LinearLayout;

import com.allafen.gallery.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ActivityNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;
    public final boolean useSmallLayout;
    public final LinearLayout container;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // These two are set before the lifecycle check, so a finishing or destroyed activity still
        // leaves the loaded ad cached in AdManager, while adLoaded keeps its previous value.
        AdManager.loadFinished = true;
        AdManager.nativeAd = nativeAd;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        System.out.println("Ads Load ====== Sucess >>>>>>>  Native");
        AdManager.adLoaded = true;
        // The only constructor sets useSmallLayout to false, so instances built by it always take
        // the native_ad layout branch.
        if (useSmallLayout) {
            try {
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.native_ad_300, null);
                adView.isHardwareAccelerated();
                AdManager.populateNativeAdView(AdManager.nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.native_ad, null);
                adView.isHardwareAccelerated();
                AdManager.populateNativeAdView(AdManager.nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ActivityNativeAdListener(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.useSmallLayout = false;
        this.container = container;
    }
}
