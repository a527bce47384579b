/*
 * Ad event listener that writes close, load and open events to the info log under one tag; a click
 * goes to the base AdListener and is not logged.
 */
package app.decor;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class AdLogListener extends AdListener {
    @Override
    public final void onAdClicked() {
        super.onAdClicked();

    }

    @Override
    public final void onAdClosed() {
        Log.i("Google Ads ==>>", "onAdClosed");
    }


    @Override
    public final void onAdLoaded() {
        Log.i("Google Ads ==>>", "onAdLoaded");
    }


    @Override
    public final void onAdOpened() {
        Log.i("Google Ads ==>>", "onAdOpened");
    }
}
