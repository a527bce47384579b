// Part of the stand-in for ML Kit vision-common's telemetry internals (ML Kit is not served): logs
// the input image of one call (format, rotation, size) to the given library logger.
package com.google.android.gms.internal.mlkit_vision_common;

import android.os.SystemClock;
import android.util.Log;

public final class zzke {
    private zzke() {}

    public static void zza(zzkc logger, int format, int imageSource, long startMs, int height, int width, int byteSize, int rotation) {
        Log.d("MlKitLogger", logger.library + " input image: format " + format + ", source " + imageSource + ", "
                + width + "x" + height + ", " + byteSize + " bytes, rotation " + rotation + ", "
                + (SystemClock.elapsedRealtime() - startMs) + " ms");
    }
}
