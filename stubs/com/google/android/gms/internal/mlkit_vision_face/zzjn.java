// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// image format reported with a detection.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzjn {
    UNKNOWN_FORMAT, NV16, NV21, YV12, YUV_420_888, BITMAP;
}
