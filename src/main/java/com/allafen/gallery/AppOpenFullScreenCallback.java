/*
 * Handles the end of a full-screen app open ad for AppOpenAdManager. When the ad is dismissed or
 * fails to show, it clears the manager's ad reference and showing flag, tells the listener the
 * flow is over, then asks the manager to load the next ad with the same activity. Clearing
 * appOpenAd first makes isAdAvailable false, so that loadAd call does not return early.
 */
package com.allafen.gallery;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
        public final Activity activity;
        public final MyApplication.AppOpenAdManager adManager;
        public final MyApplication.OnShowAdCompleteListener listener;

        public AppOpenFullScreenCallback(
                Activity activity,
                MyApplication.AppOpenAdManager adManager,
                MyApplication.OnShowAdCompleteListener listener) {
            this.adManager = adManager;
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Set the reference to null so isAdAvailable() returns false.
            adManager.appOpenAd = null;
            adManager.isShowingAd = false;

            listener.onShowAdComplete();
            adManager.loadAd(activity);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // This is the same reset as on dismissal, so a failed show does not leave isShowingAd
            // true, which would make every later showAdIfAvailable call return at once.
            adManager.appOpenAd = null;
            adManager.isShowingAd = false;

            listener.onShowAdComplete();
            adManager.loadAd(activity);
        }

        @Override
        public void onAdShowedFullScreenContent() {}
    }
