// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// model load record (result code).
package com.google.android.gms.internal.mlkit_vision_face;

public class zzkr extends RecordFields {
    public zzkr zzb(zzka v) { put("errorCode", v); return this; }
    public zzkr zzc() { zzkr r = new zzkr(); r.fields.putAll(fields); return r; }
}
