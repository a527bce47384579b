/*
 * Fullscreen interstitial callback for the trim button when the native library folder name has no
 * 64 in it. Dismissal and failure to show run the same steps: request a new interstitial through
 * AdManager, then launch Ve_VideoTrimmerActivity with the stored file's absolute path. Showing the
 * ad only logs, so the trimmer opens once the ad is gone or could not appear.
 */
package com.allafen.gallery.Activity;

import android.app.Activity;
import android.util.Log;

import com.allafen.videoediterdemo.VideoTrrimer.trim.Ve_VideoTrimmerActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.decor.AdManager;

import java.io.File;

public final class TrimAdFallbackCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final File file;

    public TrimAdFallbackCallback(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        Activity activity = this.activity;
        // A new ad is requested before leaving for the trimmer, so the next trim tap has one to
        // show.
        AdManager.loadInterstitialAd(activity);
        Ve_VideoTrimmerActivity.launch(activity, this.file.getAbsolutePath());
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        Activity activity = this.activity;
        AdManager.loadInterstitialAd(activity);
        Ve_VideoTrimmerActivity.launch(activity, this.file.getAbsolutePath());
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
