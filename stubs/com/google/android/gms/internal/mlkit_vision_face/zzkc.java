// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// builder of a face-detection log event.
package com.google.android.gms.internal.mlkit_vision_face;

public class zzkc extends RecordFields {
    public zzkc zze(zzjz v) { put("modelType", v); return this; }
    public zzkc zzg(zzkq v) { put("detection", v); return this; }
    public zzkc zzh(zzkr v) { put("load", v); return this; }
}
