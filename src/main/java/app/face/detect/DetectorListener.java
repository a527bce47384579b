/*
 * Holds a final reference to a FaceDetectorImpl2, which reportMetrics passes with each aggregated
 * stats event.
 */
package app.face.detect;

public final class DetectorListener {

  public final FaceDetectorImpl2 detector;

  public DetectorListener(FaceDetectorImpl2 detector) {
    this.detector = detector;
  }

}
