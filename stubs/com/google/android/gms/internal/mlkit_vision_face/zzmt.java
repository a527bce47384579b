// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// logs the aggregated statistics of a detection on the logger's thread.
package com.google.android.gms.internal.mlkit_vision_face;

import android.util.Log;

public final class zzmt implements Runnable {
    public final zzmz logger;
    public final zzkb eventName;
    public final zzdl stats;
    public final long latencyMs;
    public final Object source;
    public final Object extra;

    public zzmt(zzmz logger, zzkb eventName, zzdl stats, long latencyMs, Object source, Object extra) {
        this.logger = logger;
        this.eventName = eventName;
        this.stats = stats;
        this.latencyMs = latencyMs;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public void run() {
        Log.d("MlKitLogger", logger.library + " " + eventName + " (" + latencyMs + " ms): " + stats);
    }
}
