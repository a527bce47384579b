/*
 * Declares a face detector that reports whether it is enabled, returns a pair of face lists for
 * each InputImage, and releases its resources.
 */
package app.face.detect;

import android.util.Pair;

import java.util.List;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.common.InputImage;

public interface Detector{

    boolean isEnabled() throws MlKitException;

    Pair<List<Face>, List<Face>> select(InputImage imageBuffer) throws MlKitException;

    void release();

}
