// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// builder of the reported detector options.
package com.google.android.gms.internal.mlkit_vision_face;

public class zzjf extends RecordFields {
    public zzjf zzd(zzji v) { put("landmarkMode", v); return this; }
    public zzjf zza(zzjg v) { put("classificationMode", v); return this; }
    public zzjf zzf(zzjj v) { put("performanceMode", v); return this; }
    public zzjf zzb(zzjh v) { put("contourMode", v); return this; }
    public zzjf zzc(float v) { put("minFaceSize", v); return this; }
    public zzjf zze(boolean v) { put("trackingEnabled", v); return this; }
    public zzjl zzk() { zzjl r = new zzjl(); r.fields.putAll(fields); return r; }
}
