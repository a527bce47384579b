// Part of the stand-in for ML Kit common's internals (ML Kit is not served): told each time a
// model's users have released it; counts the releases and logs them.
package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public final class zzkw {
    public static final AtomicInteger releases = new AtomicInteger();

    private zzkw() {}

    public static void zza() {
        Log.d("MlKitModelResource", "model released (" + releases.incrementAndGet() + ")");
    }
}
