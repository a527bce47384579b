// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// classification setting reported with a detection.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzjg {
    UNKNOWN_CLASSIFICATIONS, NO_CLASSIFICATIONS, ALL_CLASSIFICATIONS;
}
