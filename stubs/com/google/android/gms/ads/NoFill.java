// Part of the Google Mobile Ads stand-in (not served): no ad is served here, so every load of the
// stand-in ends in this "no fill" answer (LoadAdError code 3), told on the main thread as the SDK
// tells it, without waiting for anything.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class NoFill {
    private NoFill() {}

    public static void tell(Consumer<LoadAdError> onFailed) {
        final LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> onFailed.accept(error));
    }
}
