/*
 * Turns one frame's captured details into a zznc event record. The constructor only stores the
 * options, timestamp, orientation, rotation, frame index and image; zza does all the work. It
 * builds a session record, then a frame record with mapped detector options and the image's format
 * and size, and wraps that in an event typed by options.enabled. Because assembly happens in zza,
 * the shared firstDetection value is read when zza runs, not when the builder is made.
 */
package app.face.detect;

import android.media.Image;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_face.zzjm;
import com.google.android.gms.internal.mlkit_vision_face.zzjn;
import com.google.android.gms.internal.mlkit_vision_face.zzjr;
import com.google.android.gms.internal.mlkit_vision_face.zzjz;
import com.google.android.gms.internal.mlkit_vision_face.zzka;
import com.google.android.gms.internal.mlkit_vision_face.zzkc;
import com.google.android.gms.internal.mlkit_vision_face.zzko;
import com.google.android.gms.internal.mlkit_vision_face.zzkq;
import com.google.android.gms.internal.mlkit_vision_face.zzmx;
import com.google.android.gms.internal.mlkit_vision_face.zznc;

import com.google.mlkit.vision.common.InputImage;

public final class FrameMetadataBuilder implements zzmx {
   public final FaceDetectorImpl2 options;
   public final long timestampUs;
   public final zzka orientation;
   public final int rotationDegrees;
   public final int frameIndex;
   public final InputImage imageData;

   @Override
   public final zznc zza() {
      FaceDetectorImpl2 options = this.options;
      long timestampUs = this.timestampUs;
      zzka orientation = this.orientation;
      int rotationDegrees = this.rotationDegrees;
      int frameIndex = this.frameIndex;
      InputImage imageData = this.imageData;
      zzko frameInfoBuilder = new zzko();
      zzjr sessionBuilder = new zzjr();
      sessionBuilder.zzc(timestampUs);
      sessionBuilder.zzd(orientation);
      // Read from a static field shared by all FaceDetectorImpl2 instances, at the moment zza
      // runs.
      sessionBuilder.zze(FaceDetectorImpl2.firstDetection.get());
      Boolean enabled = Boolean.TRUE;
      sessionBuilder.zza(enabled);
      sessionBuilder.zzb(enabled);
      frameInfoBuilder.zzg(sessionBuilder.zzf());
      frameInfoBuilder.zze(FaceOptionsMapper.toDetectorOptions(options.options));
      frameInfoBuilder.zzd(rotationDegrees);
      frameInfoBuilder.zzh(frameIndex);
      // -1 is a bitmap; otherwise an ImageFormat constant (17 NV21, 842094169 YV12, 35 YUV_420_888, 16 NV16)
      int format = imageData.format;
      // Stays 0 for formats with no size rule, such as NV16 or any unrecognised format.
      int imageSize = 0;
      if (format == -1) {
         imageSize = Preconditions.checkNotNull(imageData.bitmap).getAllocationByteCount();
      } else if (format != 17 && format != 842094169) {
         if (format == 35) {
            // Estimated from the first (luma) plane alone: a 640x480 first plane with limit 307200
            // gives 307200 * 3 / 2 = 460800 bytes.
            imageSize = Preconditions.checkNotNull(imageData.planes)[0].getBuffer().limit() * 3 / 2;
         }
      } else {
         // NV21 and YV12 inputs carry a single buffer, so its limit is taken as the whole size.
         imageSize = Preconditions.checkNotNull(imageData.byteBuffer).limit();
      }
      zzjm imageInfoBuilder = new zzjm();
      // Maps the raw format to its zzjn value, falling back to UNKNOWN_FORMAT for anything
      // unmatched.
      imageInfoBuilder.zza(format != -1
              ? format != 35
              ? format != 842094169 ? format != 16 ? format != 17 ? zzjn.UNKNOWN_FORMAT : zzjn.NV21 : zzjn.NV16
              : zzjn.YV12 : zzjn.YUV_420_888 : zzjn.BITMAP);
      imageInfoBuilder.zzb(imageSize);
      frameInfoBuilder.zzf(imageInfoBuilder.zzd());
      zzkq frameInfo = frameInfoBuilder.zzi();
      zzkc eventBuilder = new zzkc();
      // The event type is TYPE_THICK when options.enabled is true, else TYPE_THIN.
      eventBuilder.zze(options.enabled ? zzjz.TYPE_THICK : zzjz.TYPE_THIN);
      eventBuilder.zzg(frameInfo);
      return zznc.zzd(eventBuilder);
   }

   /**
    * Each argument is stored as given; no checks or reads happen until zza is called.
    */
   public FrameMetadataBuilder(FaceDetectorImpl2 options, long timestampUs, zzka orientation, int rotationDegrees, int frameIndex, InputImage imageData) {
      this.options = options;
      this.timestampUs = timestampUs;
      this.orientation = orientation;
      this.rotationDegrees = rotationDegrees;
      this.frameIndex = frameIndex;
      this.imageData = imageData;
   }
}
