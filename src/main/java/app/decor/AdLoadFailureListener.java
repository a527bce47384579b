/*
 * Reacts to a failed native ad load by clearing the shared ad state in AdManager and hiding both
 * the activity's google_native_lv view and the given container.
 */
package app.decor;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.allafen.gallery.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadFailureListener extends AdListener {
    public final Activity activity;
    public final LinearLayout container;

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        System.out.println("Ads Load ====== Fail >>>>>>>  Native");
        AdManager.loadFinished = true;
        AdManager.adLoaded = false;
        AdManager.nativeAd = null;
        // If the activity has no view with that id, the exception skips hiding the container, and
        // only on that path is the load error logged.
        try {
            activity.findViewById(R.id.google_native_lv).setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("onAdFailedToLoad", "" + loadAdError);
        }
    }

    public AdLoadFailureListener(FragmentActivity activity, LinearLayout container) {
        super();
        this.activity = activity;
        this.container = container;
    }
}
