// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// makes the log event of one detection when the logger asks for it.
package com.google.android.gms.internal.mlkit_vision_face;

public interface zzmx {
    zznc zza();
}
