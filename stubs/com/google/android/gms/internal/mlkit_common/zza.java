// Part of the stand-in for ML Kit common's internals (ML Kit is not served): the Handler of ML
// Kit's own looper thread.
package com.google.android.gms.internal.mlkit_common;

import android.os.Handler;
import android.os.Looper;

public class zza extends Handler {
    public zza(Looper looper) {
        super(looper);
    }
}
