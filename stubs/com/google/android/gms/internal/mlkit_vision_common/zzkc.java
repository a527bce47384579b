// Part of the stand-in for ML Kit vision-common's telemetry internals (ML Kit is not served): the
// logger of one vision library, by name.
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzkc {
    public final String library;

    private zzkc(String library) {
        this.library = library;
    }

    public static zzkc zzb(String library) {
        return new zzkc(library);
    }
}
