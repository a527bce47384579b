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

import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.vision.detector.Detection;
import org.tensorflow.lite.task.vision.detector.ObjectDetector;

import vision.BitmapImage;

import imaging.ImageProcessingOptions;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Wraps a TFLite ObjectDetector built from detect.tflite in MyApplication.publicDir.
 */
public final class TfliteDetector {
    public ObjectDetector detector;

    public TfliteDetector() throws IOException {

        // File treats the child as relative, so the leading slash still resolves inside publicDir.
        File modelFile = new File(MyApplication.publicDir, "/detect.tflite");
        FileChannel channel = new FileInputStream(modelFile).getChannel();
        // The model is memory-mapped read-only for its whole size rather than copied into the
        // heap.
        ByteBuffer modelBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());

        ObjectDetector.ObjectDetectorOptions.do__2 builder = new ObjectDetector.ObjectDetectorOptions.do__2();
        builder.do__5 = 10;
        ObjectDetector.ObjectDetectorOptions options = new ObjectDetector.ObjectDetectorOptions(builder);

        // The native library has to be loaded before the native detector handle can be created.
        try {
            System.loadLibrary("task_vision_jni");
        } catch (UnsatisfiedLinkError e) {
            Log.e("if", "Error loading native library: task_vision_jni", e);
            throw new UnsatisfiedLinkError("Error loading native library: task_vision_jni");
        }
        long handle;
        try {
            // Any failure while creating the handle becomes an IllegalStateException that keeps
            // the original cause.
            handle = ObjectDetector.case__4(modelBuffer, options);
        } catch (Exception e) {
            Log.e("if", "Error getting native address of native library: task_vision_jni", e);
            throw new IllegalStateException("Error getting native address of native library: task_vision_jni", e);
        }
        this.detector = new ObjectDetector(handle);
    }

    /**
     * Returns one Recognition per detection, with ids "0", "1" and so on in result order. Label
     * and score come from the first category only, so every detection must carry at least one
     * category.
     */
    public final ArrayList recognizeImage(Bitmap bitmap) {
        // The trace section spans the whole inference and conversion.
        Trace.beginSection("recognizeImage");

        ObjectDetector detector = this.detector;
        ImageProcessingOptions options = new ImageProcessingOptions(3);
        BitmapImage image = new BitmapImage(bitmap);
        options.image = image;
        List<Detection> results = detector.class__3(options);

        ArrayList recognitions = new ArrayList();
        int i = 0;
        for (Detection detection : results) {
            String id = i + "";
            String label = ((Category) detection.if__4().get(0)).do__5;
            float score = ((Category) detection.if__4().get(0)).for__4;
            RectF boundingBox = detection.do__5();
            recognitions.add(new Recognition(id, label, score, boundingBox));
            i++;
        }

        Trace.endSection();
        return recognitions;
    }
}
