/*
 * Loads a TensorFlow Lite object-detection model from detect.tflite in MyApplication.publicDir and
 * turns each detection on a bitmap into a Recognition. The constructor memory-maps the file and
 * builds the ObjectDetector once. recognizeImage then reuses that detector on every call, so
 * detection can only run after the constructor succeeds.
 */
package detection;

import android.os.Trace;
import android.util.Log;

import com.allafen.gallery.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.vision.detector.Detection;
import org.tensorflow.lite.task.vision.detector.ObjectDetector;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class TfliteDetector {
    public ObjectDetector detector;

    public TfliteDetector() throws IOException {

        File modelFile = new File(MyApplication.publicDir, "/detect.tflite");
        ByteBuffer modelBuffer;
        // The mapping is read-only, covers the whole file and stays valid after the stream closes;
        // a missing or unreadable file throws IOException out of the constructor.
        try (FileInputStream stream = new FileInputStream(modelFile)) {
            FileChannel channel = stream.getChannel();
            modelBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
        }

        // Limits the detector to at most 10 results per image.
        ObjectDetector.ObjectDetectorOptions options = ObjectDetector.ObjectDetectorOptions.builder().setMaxResults(10).build();
        this.detector = ObjectDetector.createFromBufferAndOptions(modelBuffer, options);
    }

    public final ArrayList recognizeImage(Bitmap bitmap) {
        Trace.beginSection("recognizeImage");

        ObjectDetector detector = this.detector;
        TensorImage image = TensorImage.fromBitmap(bitmap);
        List<Detection> results = detector.detect(image);

        // Ids are each detection's zero-based position in the result list, as strings ("0", "1",
        // ...). Only the first category of each detection supplies the label and score.
        ArrayList recognitions = new ArrayList();
        int i = 0;
        for (Detection detection : results) {
            String id = i + "";
            String label = ((Category) detection.getCategories().get(0)).getLabel();
            float score = ((Category) detection.getCategories().get(0)).getScore();
            RectF boundingBox = detection.getBoundingBox();
            recognitions.add(new Recognition(id, label, score, boundingBox));
            i++;
        }

        Trace.endSection();
        return recognitions;
    }
}
