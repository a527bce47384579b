// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// contour setting reported with a detection.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzjh {
    UNKNOWN_CONTOURS, NO_CONTOURS, ALL_CONTOURS;
}
