/*
 * Native ad failure listener that sets AdManager to finished, not loaded and with no stored ad. It
 * then hides the activity's google_native_lv view and the container it was given.
 */
package app.decor;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allafen.gallery.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdFailureListener extends AdListener {
	public final Activity activity;
	public final LinearLayout container;

	public NativeAdFailureListener(Activity activity, LinearLayout container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError adError) {
		// Handle the failure by logging and hiding the ad views.
		System.out.println("Ads Load ====== Fail >>>>>>>  Native");
		AdManager.loadFinished = true;
		AdManager.adLoaded = false;
		AdManager.nativeAd = null;
		try {
			activity.findViewById(R.id.google_native_lv).setVisibility(View.GONE);
			container.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			// This log line runs only when hiding the views throws, so the load error is not
			// logged after a normal failure.
			Log.i("onAdFailedToLoad", "" + adError);
		}


	}
}
