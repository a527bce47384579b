/*
 * Native ad failure listener that marks the shared AdManager state as finished but not loaded and
 * drops the stored native ad. It also hides both the google_native_lv view and the given
 * container.
 */
package app.decor;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allafen.gallery.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdFailListener extends AdListener {
	public final Activity activity;
	public final LinearLayout container;

	public NativeAdFailListener(Activity activity, LinearLayout container2) {
		this.activity = activity;
		container = container2;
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
			// The load error is logged only when hiding the views throws, for example when the
			// activity's layout has no google_native_lv view.
			Log.i("onAdFailedToLoad", "" + adError);
		}


	}
}
