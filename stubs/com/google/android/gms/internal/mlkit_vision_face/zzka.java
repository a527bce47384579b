// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// result code of one detection, with the numeric code that goes into the timing record.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzka {
    NO_ERROR(0), UNKNOWN_ERROR(1), MODEL_NOT_DOWNLOADED(14);

    private final int code;

    zzka(int code) {
        this.code = code;
    }

    public int zza() {
        return code;
    }
}
