/*
 * Builds a zznc event payload that records whether the thick or thin model type was used, together
 * with a zzka error status. The zza callback reads both constructor values, sets the model type on
 * a zzkc builder, wraps the error code in a zzkr status, and passes the builder to zznc.zzd.
 */
package app.face.detect;

import com.google.android.gms.internal.mlkit_vision_face.zzjz;
import com.google.android.gms.internal.mlkit_vision_face.zzka;
import com.google.android.gms.internal.mlkit_vision_face.zzkc;
import com.google.android.gms.internal.mlkit_vision_face.zzkr;
import com.google.android.gms.internal.mlkit_vision_face.zzmx;
import com.google.android.gms.internal.mlkit_vision_face.zznc;

public final class ModelTypeProvider
  implements zzmx{

  public final boolean isThick;
  public final zzka errorCode;

  public ModelTypeProvider(boolean isThick, zzka errorCode) {
    this.isThick = isThick;
    this.errorCode = errorCode;
  }

  @Override
  public final zznc zza() {
    boolean isThick = this.isThick;
    zzka errorCode = this.errorCode;
    zzkc modelTypeBuilder = new zzkc();
    modelTypeBuilder.zze(isThick ? zzjz.TYPE_THICK : zzjz.TYPE_THIN);
    zzkr status = new zzkr();
    status.zzb(errorCode);
    modelTypeBuilder.zzh(status.zzc());
    return zznc.zzd(modelTypeBuilder);
  }
}
