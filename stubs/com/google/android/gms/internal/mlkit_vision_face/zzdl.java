// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// aggregated detection statistics (built by zzdj).
package com.google.android.gms.internal.mlkit_vision_face;

public class zzdl extends RecordFields {
}
