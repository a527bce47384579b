/*
 * Handles a successful native ad load for an ad shown inside a dialog. The ad is always stored in
 * AdManager. The layout is inflated, filled through AdManager.populateNativeAdView and put into
 * the container only while the dialog exists and is showing.
 */
package app.decor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.allafen.gallery.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class DialogNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Dialog dialog;
    public final boolean useSmallLayout;
    public final Activity activity;
    public final LinearLayout container;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Stored before the dialog check, so an ad that arrives after the dialog is dismissed is
        // still cached, yet adLoaded keeps its previous value.
        AdManager.loadFinished = true;
        AdManager.nativeAd = nativeAd;
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Ads Load ====== Sucess >>>>>>>  Native");
            AdManager.adLoaded = true;
            // useSmallLayout is false for every instance the shown constructor builds, so the
            // native_ad layout is used.
            if (useSmallLayout) {
                try {
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.native_ad_300, null);
                    adView.isHardwareAccelerated();
                    AdManager.populateNativeAdView(AdManager.nativeAd, adView);
                    // If inflating or filling the view throws before this line, the exception is
                    // printed and swallowed, and the container keeps its old content.
                    container.removeAllViews();
                    container.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().
                            inflate(R.layout.native_ad, null);
                    adView.isHardwareAccelerated();
                    AdManager.populateNativeAdView(AdManager.nativeAd, adView);
                    container.removeAllViews();
                    container.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public DialogNativeAdListener(FragmentActivity activity, Dialog dialog,
                                  LinearLayout container) {
        this.dialog = dialog;
        this.useSmallLayout = false;
        this.activity = activity;
        this.container = container;
    }
}
