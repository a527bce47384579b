// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetectorOptions (ML Kit is not served): the
// detector settings, with ML Kit's constants and defaults (no landmarks, no contours, no
// classification, fast mode, no tracking, smallest face 0.1 of the image width).
package com.google.mlkit.vision.face;

import java.util.Arrays;

public class FaceDetectorOptions {
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    public final int landmarkMode;
    public final int contourMode;
    public final int classificationMode;
    public final int performanceMode;
    public final boolean trackingEnabled;
    public final float minFaceSize;

    private FaceDetectorOptions(Builder b) {
        this.landmarkMode = b.landmarkMode;
        this.contourMode = b.contourMode;
        this.classificationMode = b.classificationMode;
        this.performanceMode = b.performanceMode;
        this.trackingEnabled = b.trackingEnabled;
        this.minFaceSize = b.minFaceSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FaceDetectorOptions)) return false;
        FaceDetectorOptions other = (FaceDetectorOptions) o;
        return landmarkMode == other.landmarkMode && contourMode == other.contourMode
                && classificationMode == other.classificationMode && performanceMode == other.performanceMode
                && trackingEnabled == other.trackingEnabled
                && Float.floatToIntBits(minFaceSize) == Float.floatToIntBits(other.minFaceSize);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{landmarkMode, contourMode, classificationMode, performanceMode, trackingEnabled, minFaceSize});
    }

    /**
     * Only the performance mode can be set here, so the other fields always keep their defaults,
     * unlike ML Kit's builder, which also sets landmark, contour and classification modes,
     * tracking and the smallest face size.
     */
    public static class Builder {
        private int landmarkMode = LANDMARK_MODE_NONE;
        private int contourMode = CONTOUR_MODE_NONE;
        private int classificationMode = CLASSIFICATION_MODE_NONE;
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private boolean trackingEnabled;
        private float minFaceSize = 0.1f;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
