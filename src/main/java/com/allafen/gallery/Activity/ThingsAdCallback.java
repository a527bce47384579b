/*
 * Interstitial-ad callback for an item tap in ThingsActivity. Whether the ad is dismissed or fails
 * to show, it requests another interstitial. It then opens ThingsViewrActivity with the tapped
 * position as "position" and the adapter's folder name as "type". Showing the ad only logs, so
 * navigation waits until the ad is closed or has failed.
 */
package com.allafen.gallery.Activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.decor.AdManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class ThingsAdCallback extends FullScreenContentCallback {
    public final ThingsActivity.ItemAdapter listener;
    public final Activity activity;
    public final int position;

    public ThingsAdCallback(ThingsActivity.ItemAdapter adapter, ThingsActivity thingsActivity, int i) {
        this.listener = adapter;
        this.activity = thingsActivity;
        this.position = i;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        // An interstitial can be shown only once, so a new one is requested for the next tap
        // before leaving.
        AdManager.loadInterstitialAd(activity);
        Intent i = new Intent(listener.activity.getApplicationContext(), ThingsViewrActivity.class);
        i.putExtra("position", position);
        i.putExtra("type", listener.folderName);
        listener.activity.startActivity(i);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        // Same steps as on dismissal, so a failed ad still takes the user to the viewer.
        AdManager.loadInterstitialAd(activity);
        Intent i = new Intent(listener.activity.getApplicationContext(), ThingsViewrActivity.class);
        i.putExtra("position", position);
        i.putExtra("type", listener.folderName);
        listener.activity.startActivity(i);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // No navigation here; the dismissal callback opens the viewer once the ad closes.
        Log.d("TAG", "The ad was shown.");
    }
}
