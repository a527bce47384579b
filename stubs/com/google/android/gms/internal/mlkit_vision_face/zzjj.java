// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// performance setting reported with a detection.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzjj {
    UNKNOWN_PERFORMANCE, FAST, ACCURATE;
}
