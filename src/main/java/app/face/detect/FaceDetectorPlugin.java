package app.face.detect;

import com.google.android.gms.internal.mlkit_vision_face.zzmz;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.internal.PixelFaceDetector;

import mlkit.common.Cache2;

/**
 * One FaceDetectorImpl2 per distinct FaceDetectorOptions, made on first use and shared after that.
 */
public final class FaceDetectorPlugin extends Cache2<FaceDetectorOptions, FaceDetectorImpl2> {

    @Override
    public FaceDetectorImpl2 create(FaceDetectorOptions options) {
        return new FaceDetectorImpl2(new zzmz("face-detection"), options, new PixelFaceDetector(options));
    }
}
