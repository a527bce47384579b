// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd), which is not served.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Ad text getters, an icon Drawable, and a loaded-ad listener.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
