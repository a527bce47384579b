// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// the per-app timing logger of detector calls (event code, result code, start and end time).
package com.google.android.gms.internal.mlkit_vision_face;

import android.content.Context;
import android.util.Log;

public final class zznb {
    public final String packageName;

    private zznb(String packageName) {
        this.packageName = packageName;
    }

    public static zznb zza(Context context) {
        return new zznb(context.getPackageName());
    }

    public void zzc(int eventCode, int resultCode, long startMs, long endMs) {
        Log.d("MlKitTiming", packageName + " event " + eventCode + " result " + resultCode + " took " + (endMs - startMs) + " ms");
    }
}
