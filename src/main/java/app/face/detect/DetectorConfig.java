/*
 * Holds a FaceDetectorPlugin and a SupplierHolder together; both fields are final and set only in
 * the constructor.
 */
package app.face.detect;

import mlkit.common.SupplierHolder;

public final class DetectorConfig {

  public final FaceDetectorPlugin detector;
  public final SupplierHolder config;

  public DetectorConfig(FaceDetectorPlugin detector, SupplierHolder config) {
    this.detector = detector;
    this.config = config;
  }

}
