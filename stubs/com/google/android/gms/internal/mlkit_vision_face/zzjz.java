// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// model type (thick: bundled, thin: from Play services) reported with a detection.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzjz {
    TYPE_UNKNOWN, TYPE_THICK, TYPE_THIN;
}
