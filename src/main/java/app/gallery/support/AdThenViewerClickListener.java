/*
 * Handles a tap on a media item, preferring an interstitial ad over opening the viewer at once. If
 * AdManager holds a loaded ad, the ad gets a ThingsAdCallback with the adapter, activity and
 * tapped position, and then the ad is shown. Otherwise a fresh ad load starts and
 * ThingsViewrActivity opens with the position and the adapter's folderName as its "type" extra.
 */
package app.gallery.support;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.decor.AdManager;
import com.allafen.gallery.Activity.ThingsActivity;
import com.allafen.gallery.Activity.ThingsAdCallback;
import com.allafen.gallery.Activity.ThingsViewrActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Shows the interstitial ad if one is ready; otherwise requests one and opens the viewer directly.
 */
public final class AdThenViewerClickListener implements View.OnClickListener {
    public final ThingsActivity.ItemAdapter holder;
    public final int position;

    public AdThenViewerClickListener(ThingsActivity.ItemAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ThingsActivity.ItemAdapter holder = this.holder;
        int i = this.position;
        ThingsActivity thingsActivity = holder.activity;
        InterstitialAd interstitialAd = AdManager.interstitialAd;
        // This branch returns right after show, so no viewer is started here while the ad is on
        // screen.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new ThingsAdCallback(holder, thingsActivity, i));
            interstitialAd.show(thingsActivity);
            return;
        }
        AdManager.loadInterstitialAd(thingsActivity);
        Intent intent = new Intent(holder.activity.getApplicationContext(), ThingsViewrActivity.class);
        intent.putExtra("position", i);
        intent.putExtra("type", holder.folderName);
        holder.activity.startActivity(intent);
        Log.d("TAG", "The interstitial ad wasn't ready yet.");
    }
}
