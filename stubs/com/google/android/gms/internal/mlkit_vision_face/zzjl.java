// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// detector options as reported (built by zzjf).
package com.google.android.gms.internal.mlkit_vision_face;

public class zzjl extends RecordFields {
}
