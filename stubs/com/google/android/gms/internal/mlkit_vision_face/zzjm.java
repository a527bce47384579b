// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// image record (format and byte size).
package com.google.android.gms.internal.mlkit_vision_face;

public class zzjm extends RecordFields {
    public zzjm zza(zzjn v) { put("format", v); return this; }
    public zzjm zzb(int v) { put("byteSize", v); return this; }
    public zzjm zzd() { zzjm r = new zzjm(); r.fields.putAll(fields); return r; }
}
