package app.face.detect;

import android.util.Pair;

import java.util.List;

import errors.MlKitException;
import face.Face;
import image.ImageBuffer;

public interface Detector{

    boolean isEnabled() throws MlKitException;

    /**
     * Either list may be null. FaceDetectorImpl2 treats a pair of two nulls as "no detector
     * enabled".
     */
    Pair<List<Face>, List<Face>> select(ImageBuffer imageBuffer) throws MlKitException;

    void release();

}
