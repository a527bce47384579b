// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// one detection's record (built by zzko).
package com.google.android.gms.internal.mlkit_vision_face;

public class zzkq extends RecordFields {
}
