// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// builder of one detection's record.
package com.google.android.gms.internal.mlkit_vision_face;

public class zzko extends RecordFields {
    public zzko zzg(zzjr v) { put("session", v); return this; }
    public zzko zze(zzjl v) { put("options", v); return this; }
    public zzko zzd(int v) { put("numFaces", v); return this; }
    public zzko zzh(int v) { put("numFinalFaces", v); return this; }
    public zzko zzf(zzjm v) { put("image", v); return this; }
    public zzkq zzi() { zzkq r = new zzkq(); r.fields.putAll(fields); return r; }
}
