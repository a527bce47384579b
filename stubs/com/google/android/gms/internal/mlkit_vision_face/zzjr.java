// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// per-call session record (latency, result, cold call).
package com.google.android.gms.internal.mlkit_vision_face;

public class zzjr extends RecordFields {
    public zzjr zzc(long v) { put("durationMs", v); return this; }
    public zzjr zzd(zzka v) { put("errorCode", v); return this; }
    public zzjr zze(boolean v) { put("isColdCall", v); return this; }
    public zzjr zza(Boolean v) { put("autoManageModelOnBackground", v); return this; }
    public zzjr zzb(Boolean v) { put("autoManageModelOnLowMemory", v); return this; }
    public zzjr zzf() { zzjr r = new zzjr(); r.fields.putAll(fields); return r; }
}
