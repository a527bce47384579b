package callback;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The work of one detection call: runs the detector's task on the image, on the thread the task
 * runner hands it to.
 */
public final class FaceDetectionCallback implements Callable<List<Face>> {
    public final FaceDetectorImpl detector;
    public final InputImage image;

    public FaceDetectionCallback(FaceDetectorImpl detector, InputImage image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public List<Face> call() throws Exception {
        return detector.task.createTask(image);
    }
}
