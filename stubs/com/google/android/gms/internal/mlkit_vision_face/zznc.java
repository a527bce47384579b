// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// one finished log event.
package com.google.android.gms.internal.mlkit_vision_face;

public final class zznc {
    public final zzkc event;

    private zznc(zzkc event) {
        this.event = event;
    }

    public static zznc zzd(zzkc event) {
        return new zznc(event);
    }

    @Override
    public String toString() {
        return String.valueOf(event);
    }
}
