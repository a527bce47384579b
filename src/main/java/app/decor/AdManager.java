package app.decor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allafen.gallery.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The app's ads: one shared interstitial that screens show before moving on (and reload when it
 * closes or when none was ready), banners, and native ads placed into a screen's container.
 */
public final class AdManager {
    /**
     * The loaded interstitial, or null while none is ready; a screen that finds null moves on at
     * once.
     */
    public static InterstitialAd interstitialAd;
    /**
     * The last native ad that came in, kept for the next screen that shows one.
     */
    public static NativeAd nativeAd;
    /**
     * Gates the shared native ad request of the exit dialog and the more screen: cleared before a
     * load starts, so only one is ever sent.
     */
    public static boolean canLoadNativeAd = true;
    /**
     * Set once the stored nativeAd has been shown, so the next screen drops it and asks anew.
     */
    public static boolean nativeAdShown = false;
    /**
     * Whether the lists leave a slot for a native ad.
     */
    public static boolean nativeAdsEnabled = true;
    /**
     * The last native ad request has ended, with or without an ad.
     */
    public static boolean loadFinished = false;
    /**
     * The last native ad request brought an ad that was shown.
     */
    public static boolean adLoaded = false;

    private AdManager() {}

    /**
     * Drops the used interstitial and loads the next one; until it comes, interstitialAd stays
     * null.
     */
    public static void loadInterstitialAd(Context context) {
        interstitialAd = null;
        InterstitialAd.load(context, context.getString(R.string.interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("Google Ads ==>>", "Interstitial onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        Log.i("Google Ads ==>>", "Interstitial onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Puts a banner into the container and loads it.
     */
    public static void loadBanner(Activity activity, LinearLayout container) {
        if (container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdLogListener());
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a native ad into the container, in the larger native_ad_300 layout when mediumLayout
     * is set; when none comes, the container is hidden.
     */
    public static void loadNativeAd(Activity activity, LinearLayout container, boolean mediumLayout) {
        if (activity == null || container == null) {
            return;
        }
        new AdLoader.Builder(activity, activity.getString(R.string.nativeads))
                .forNativeAd(new NativeAdLoadedListener(activity, container, mediumLayout))
                .withAdListener(new NativeAdFailListener(activity, container))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the ad view's headline, body, call to action and icon from the ad, hiding what the ad
     * lacks, and binds the ad to the view.
     */
    public static void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
