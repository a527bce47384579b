// Stand-in for ML Kit's com.google.mlkit.vision.face.Face (ML Kit is not served): one detected face,
// its box in the image's pixel coordinates and its tracking id (-1 when tracking is off).
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    public final Rect boundingBox;
    public int trackingId;

    public Face(Rect boundingBox, int trackingId) {
        this.boundingBox = boundingBox;
        this.trackingId = trackingId;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    @Override
    public String toString() {
        return "Face{boundingBox=" + boundingBox + ", trackingId=" + trackingId + "}";
    }
}
