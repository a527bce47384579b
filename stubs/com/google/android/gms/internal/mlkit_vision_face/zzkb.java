// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// event names of the detector's log records.
package com.google.android.gms.internal.mlkit_vision_face;

public enum zzkb {
    ON_DEVICE_FACE_DETECT, AGGREGATED_ON_DEVICE_FACE_DETECTION, ON_DEVICE_FACE_LOAD;
}
