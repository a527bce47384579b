// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// landmark setting reported with a detection.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzji {
    UNKNOWN_LANDMARKS, NO_LANDMARKS, ALL_LANDMARKS;
}
