/*
 * Converts FaceDetectorOptions into the zzjl record that goes into aggregated stats, and checks
 * whether the face dynamite module is installed locally. toDetectorOptions maps each integer mode
 * field to its enum, and isModuleAvailable caches its answer in a static AtomicReference.
 */
package app.face.detect;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.mlkit_vision_face.zzjf;
import com.google.android.gms.internal.mlkit_vision_face.zzjg;
import com.google.android.gms.internal.mlkit_vision_face.zzjh;
import com.google.android.gms.internal.mlkit_vision_face.zzji;
import com.google.android.gms.internal.mlkit_vision_face.zzjj;
import com.google.android.gms.internal.mlkit_vision_face.zzjl;

import java.util.concurrent.atomic.AtomicReference;

import mlkit.common.MlKitContext;
import com.google.mlkit.vision.face.FaceDetectorOptions;

public final class FaceOptionsMapper {

    /**
     * Null until the first isModuleAvailable call; afterwards it holds that call's result for the
     * life of the process.
     */
    public static final AtomicReference<Boolean> cachedAvailability = new AtomicReference<>();

    public static zzjl toDetectorOptions(FaceDetectorOptions options) {
        zzjf builder = new zzjf();
        int landmarkMode = options.landmarkMode;
        // A mode of 1 maps to the NO_ value, 2 to the ALL_ value and anything else to UNKNOWN; for
        // example, landmarkMode 2 gives ALL_LANDMARKS.
        builder.zzd(landmarkMode != 1 ? landmarkMode != 2 ? zzji.UNKNOWN_LANDMARKS : zzji.ALL_LANDMARKS : zzji.NO_LANDMARKS);
        int classificationMode = options.classificationMode;
        builder.zza(classificationMode != 1 ? classificationMode != 2 ? zzjg.UNKNOWN_CLASSIFICATIONS : zzjg.ALL_CLASSIFICATIONS
                : zzjg.NO_CLASSIFICATIONS);
        int performanceMode = options.performanceMode;
        // Uses the same pattern, with 1 meaning FAST and 2 meaning ACCURATE.
        builder.zzf(performanceMode != 1 ? performanceMode != 2 ? zzjj.UNKNOWN_PERFORMANCE : zzjj.ACCURATE : zzjj.FAST);
        int contourMode = options.contourMode;
        builder.zzb(contourMode != 1 ? contourMode != 2 ? zzjh.UNKNOWN_CONTOURS : zzjh.ALL_CONTOURS : zzjh.NO_CONTOURS);
        builder.zzc(options.minFaceSize);
        builder.zze(options.trackingEnabled);
        return builder.zzk();
    }

    public static boolean isModuleAvailable() {
        // Two threads that call before the cache is set may each query DynamiteModule and each
        // store a result.
        if (cachedAvailability.get() != null) {
            return (Boolean)cachedAvailability.get();
        } else {
            Context context = MlKitContext.getInstance().getApplicationContext();
            boolean available;
            // A local version above 0 counts as available; once the answer is cached, a later
            // install is not noticed.
            if (DynamiteModule.getLocalVersion(context, "com.google.mlkit.dynamite.face") > 0) {
                available = true;
            } else {
                available = false;
            }

            cachedAvailability.set(available);
            return available;
        }
    }
}
