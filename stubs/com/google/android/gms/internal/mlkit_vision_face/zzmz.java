// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// the detector's event logger. ML Kit sends these records to Google; here they are written to the
// debug log, which is as far as they go on this host.
package com.google.android.gms.internal.mlkit_vision_face;

import android.util.Log;

public final class zzmz {
    public final String library;

    public zzmz(String library) {
        this.library = library;
    }

    public void zzc(zzmx eventProvider, zzkb eventName) {
        Log.d("MlKitLogger", library + " " + eventName + ": " + eventProvider.zza());
    }
}
