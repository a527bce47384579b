/*
 * Initialization listener passed to MobileAds.initialize; it ignores the reported status, so
 * start-up never reacts to the result.
 */
package com.allafen.gallery;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAdsInitListener implements OnInitializationCompleteListener {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {}
    }
