// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// builder of the aggregated detection statistics.
package com.google.android.gms.internal.mlkit_vision_face;

public class zzdj extends RecordFields {
    public zzdj zzc(zzka v) { put("errorCode", v); return this; }
    public zzdj zzd(boolean v) { put("isColdCall", v); return this; }
    public zzdj zza(int v) { put("numFaces", v); return this; }
    public zzdj zze(int v) { put("numFinalFaces", v); return this; }
    public zzdj zzb(zzjl v) { put("options", v); return this; }
    public zzdl zzf() { zzdl r = new zzdl(); r.fields.putAll(fields); return r; }
}
