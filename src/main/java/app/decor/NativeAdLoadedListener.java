/*
 * Native ad load listener that stores the ad in AdManager and, while the activity is alive,
 * inflates a native ad layout. It fills that layout through AdManager.populateNativeAdView and
 * makes it the container's only child. The mediumLayout flag chooses native_ad_300 over native_ad.
 */
package app.decor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.LinearLayout;

import com.allafen.gallery.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
	public final LinearLayout container;
	public final Activity activity;
	public final boolean mediumLayout;

	public NativeAdLoadedListener(Activity activity, LinearLayout container2, boolean flag) {
		this.activity = activity;
		mediumLayout = flag;
		container = container2;
	}

	@Override
	public final void onNativeAdLoaded(NativeAd nativeAd) {
		AdManager.loadFinished = true;

		// The ad is stored and loadFinished is set even when the activity is finishing or
		// destroyed; only adLoaded and the views are skipped then.
		AdManager.nativeAd = nativeAd;
		if (!(activity.isFinishing() || activity.isDestroyed())) {
			System.out.println("Ads Load ====== Sucess >>>>>>>  Native");

			AdManager.adLoaded = true;

			if (mediumLayout) {
				try {
					@SuppressLint("InflateParams") NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_300, null);
					boolean isAttachedToWindow = nativeAdView.isHardwareAccelerated();


					AdManager.populateNativeAdView(AdManager.nativeAd, nativeAdView);

					// Old children are removed only after inflation and population succeed, so an
					// exception leaves the previous ad in place.
					container.removeAllViews();
					container.addView(nativeAdView);


				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				return;
			}

			try {
				@SuppressLint("InflateParams") NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad, null);
				boolean isAttachedToWindow = nativeAdView.isHardwareAccelerated();


				AdManager.populateNativeAdView(AdManager.nativeAd, nativeAdView);

				container.removeAllViews();
				container.addView(nativeAdView);


			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}
}
