/*
 * Runs face detection on an InputImage through a Detector, merges the two face lists it returns,
 * and reports the timing and outcome of each call. createTask is the entry point: it checks the
 * frame, calls select, merges the lists by bounding-box overlap, then calls reportMetrics before
 * returning or rethrowing. reportMetrics sends a per-frame event and an aggregated event through
 * the zzmz transport and also logs to zznb. The static firstDetection flag is shared by all
 * instances and records whether any call has yet succeeded. Both methods synchronize on the
 * instance.
 */
package app.face.detect;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Pair;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_face.zzdj;
import com.google.android.gms.internal.mlkit_vision_face.zzdl;
import com.google.android.gms.internal.mlkit_vision_face.zzka;
import com.google.android.gms.internal.mlkit_vision_face.zzkb;
import com.google.android.gms.internal.mlkit_vision_face.zzmt;
import com.google.android.gms.internal.mlkit_vision_face.zzmz;
import com.google.android.gms.internal.mlkit_vision_face.zznb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mlkit.common.MainHandler;
import mlkit.common.MainThreadExecutor;
import mlkit.common.MlKitContext;
import mlkit.common.ModelTaskRunner;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.common.internal.ImageUtils;
import com.google.mlkit.vision.common.internal.BitmapInStreamingChecker;
import com.google.mlkit.vision.common.InputImage;

public final class FaceDetectorImpl2
  extends ModelTaskRunner<InputImage, List<Face>>
{
  /**
   * Starts true and is cleared by the first createTask that returns faces; every stats record
   * carries its current value.
   */
  public static final AtomicBoolean firstDetection = new AtomicBoolean(true);
  public static final ImageUtils defaultFrameConfig = ImageUtils.getInstance();
  public final zzmz transport;
  public final FaceDetectorOptions options;
  public final Detector detector;
  /**
   * Chooses code 24304 when true and 24303 when false in the zznb log call.
   */
  public boolean enabled;
  public final BitmapInStreamingChecker frameRecorder = new BitmapInStreamingChecker();
  public final zznb statsLogger;

  /**
   * Preconditions throws if options is null; the zznb logger is built from the MlKitContext
   * application context.
   */
  public FaceDetectorImpl2(zzmz transport, FaceDetectorOptions options, Detector detectorFactory) {
    Preconditions.checkNotNull(options, "FaceDetectorOptions can not be null");
    this.options = options;
    this.transport = transport;
    this.detector = detectorFactory;
    this.statsLogger = zznb.zza(MlKitContext.getInstance().getApplicationContext());
  }

  /**
   * Sets trackingId to -1 on every element; any element that is not a Face makes the cast throw
   * ClassCastException.
   */
  public static void clearTrackingIds(ArrayList faces) {
    Iterator iterator = faces.iterator();
    while (iterator.hasNext()) {
      Face face = (Face)iterator.next();
      face.trackingId = -1;
    }
  }

  public final synchronized void reportMetrics(int numFaces, int numFinal, long startTime, zzka errorCode, InputImage imageBuffer) {
    // startTime is an elapsedRealtime timestamp, so a startTime of 1000 read at 1045 gives l = 45
    // ms; the same l is sent in both events and back-dates the zznb start as currentTimeMillis -
    // l.
    long l = SystemClock.elapsedRealtime() - startTime;
    this.transport.zzc(new FrameMetadataBuilder(this, l, errorCode, numFaces, numFinal, imageBuffer), zzkb.ON_DEVICE_FACE_DETECT);
    zzdj statsBuilder = new zzdj();
    statsBuilder.zzc(errorCode);
    statsBuilder.zzd(firstDetection.get());
    statsBuilder.zza(numFaces);
    statsBuilder.zze(numFinal);
    statsBuilder.zzb(FaceOptionsMapper.toDetectorOptions(this.options));
    zzdl aggregatedStats = statsBuilder.zzf();
    DetectorListener detectorListener = new DetectorListener(this);
    zzmz logger = this.transport;
    zzkb eventName = zzkb.AGGREGATED_ON_DEVICE_FACE_DETECTION;
    Object lock = MainHandler.LOCK;
    // The aggregated event goes to MainThreadExecutor instead of being sent on the calling thread.
    MainThreadExecutor.INSTANCE.execute(new zzmt(logger, eventName, aggregatedStats, l, detectorListener, null));
    long currentTimeMillis = System.currentTimeMillis();
    boolean enabled = this.enabled;
    this.statsLogger.zzc(!enabled ? 24303 : 24304, errorCode.zza(), currentTimeMillis - l, currentTimeMillis);
  }

  @Override
  public final List<Face> createTask(InputImage imageBuffer) throws MlKitException {
    synchronized (this) {
      // Holds a start timestamp, not a duration; reportMetrics subtracts it from the current time.
      long delta = SystemClock.elapsedRealtime();
      // Runs before the try block, so anything thrown here skips metric reporting.
      this.frameRecorder.check(imageBuffer);
      try {
        Pair pair = this.detector.select(imageBuffer);
        List<Face> firstFaces = (List)pair.first;
        List<Face> secondFaces = (List)pair.second;
        // If both lists are null, control falls through to the code 13 exception, and the catch
        // below reports it as UNKNOWN_ERROR.
        if (firstFaces != null || secondFaces != null)
        {
          List<Face> combinedFaces;
          // When only one list is present it is returned unchanged, with no merging.
          if (firstFaces == null) {
            combinedFaces = Preconditions.checkNotNull(secondFaces);
          }
          else if (secondFaces == null) {
            combinedFaces = Preconditions.checkNotNull(firstFaces);
          }
          else {
            // Merge both results: a face from the second list that overlaps a face of the first list
            // with an IoU above 0.6 hands its tracking id over instead of being added itself.
            HashSet set = new HashSet();
            // The inner loop adds every first-list face again on each outer pass, and the HashSet
            // keeps one entry per equal Face.
            for (Face face: secondFaces) {
              boolean iouEnabled = false;
              for (Face next: firstFaces) {
                Rect box = face.boundingBox;
                if (box != null) {
                  Rect otherBox = next.boundingBox;
                  if ((otherBox != null) && (Rect.intersects(box, otherBox))) {
                    int i = Math.min(box.right, otherBox.right);
                    int j = Math.max(box.left, otherBox.left);
                    int k = Math.min(box.bottom, otherBox.bottom);
                    int l = Math.max(box.top, otherBox.top);
                    // Example: boxes (0,0,10,10) and (5,0,15,10) give intersection 5*10 = 50 and
                    // union 100 + 100 - 50 = 150, so IoU is about 0.33 and no id is handed over.
                    double intersectArea = (i - j) * (k - l);
                    double unionArea = (double) ((box.right - box.left) * (box.bottom - box.top)) + (otherBox.right - otherBox.left) * (otherBox.bottom - otherBox.top) - intersectArea;
                    if (intersectArea / unionArea > 0.6) {
                      int i1 = face.trackingId;
                      // A second-list face that matches several first-list faces passes its id to
                      // each of them.
                      next.setTrackingId(i1);
                      iouEnabled = true;
                    }
                  }
                }
                set.add(next);
              }
              if (!iouEnabled) {
                set.add(face);
              }
            }
            // The resulting list follows HashSet iteration order, not input order.
            ArrayList arrayList = new ArrayList(set);
            combinedFaces = arrayList;
          }
          zzka errorCode = zzka.NO_ERROR;
          // The second list's size is reported as numFaces and the first list's size as numFinal.
          int j = secondFaces == null ? 0: secondFaces.size();
          int i1 = firstFaces == null ? 0: firstFaces.size();
          reportMetrics(j, i1, delta, errorCode, imageBuffer);
          // Only a successful return clears the flag; a failure leaves it as it was.
          firstDetection.set(false);
          return combinedFaces;
        }
        MlKitException mle = new MlKitException("No detector is enabled", 13);
        throw mle;
      }
      catch (MlKitException mle) {
        // Only code 14 maps to MODEL_NOT_DOWNLOADED; every other code, including the 13 thrown
        // above, maps to UNKNOWN_ERROR, and both face counts are reported as zero.
        zzka errorCode = mle.errorCode == 14 ? zzka.MODEL_NOT_DOWNLOADED : zzka.UNKNOWN_ERROR;
        reportMetrics(0, 0, delta, errorCode, imageBuffer);
        throw mle;
      }
    }
  }

}
