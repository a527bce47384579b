// Stand-in for TensorFlow Lite Task Vision's org.tensorflow.lite.task.vision.detector.ObjectDetector
// (served, but its native code only loads on Android devices): accepts whatever model file it is
// given and finds "objects" from the pixels of the image: regions of one colour class (red, orange,
// yellow, green, cyan, blue, purple, pink, white, gray, black). Each class that covers at least 2%
// of the image is one detection, boxed around its pixels; its score is how densely the class fills
// that box (a solid shape scores near 1, scattered pixels low). Best scores come first, and of
// equal scores the larger region.
package org.tensorflow.lite.task.vision.detector;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.Category;

public final class ObjectDetector implements AutoCloseable {
    private static final String[] CLASSES = {"red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink", "white", "gray", "black"};
    private static final int GRID = 128;

    private final ObjectDetectorOptions options;

    private ObjectDetector(ObjectDetectorOptions options) {
        this.options = options;
    }

    public static ObjectDetector createFromBufferAndOptions(ByteBuffer modelBuffer, ObjectDetectorOptions options) {
        if (modelBuffer == null) {
            throw new IllegalArgumentException("Model buffer should be non-null.");
        }
        return new ObjectDetector(options);
    }

    public List<Detection> detect(TensorImage image) {
        Bitmap bitmap = image.getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, (Math.max(w, h) + GRID - 1) / GRID);
        int n = CLASSES.length;
        int[] count = new int[n];
        int[] minX = new int[n], minY = new int[n], maxX = new int[n], maxY = new int[n];
        for (int c = 0; c < n; c++) {
            minX[c] = Integer.MAX_VALUE;
            minY[c] = Integer.MAX_VALUE;
            maxX[c] = -1;
            maxY[c] = -1;
        }
        int samples = 0;
        int[] row = new int[w];
        float[] hsv = new float[3];
        for (int y = 0; y < h; y += step) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x += step) {
                Color.colorToHSV(row[x], hsv);
                int c = classOf(hsv);
                samples++;
                count[c]++;
                minX[c] = Math.min(minX[c], x);
                minY[c] = Math.min(minY[c], y);
                maxX[c] = Math.max(maxX[c], x);
                maxY[c] = Math.max(maxY[c], y);
            }
        }
        List<Detection> detections = new ArrayList<>();
        List<Float> scores = new ArrayList<>();
        for (int c = 0; c < n; c++) {
            if (count[c] < 0.02f * samples) continue;
            int boxSamples = ((maxX[c] - minX[c]) / step + 1) * ((maxY[c] - minY[c]) / step + 1);
            float score = Math.min(1f, count[c] / (float) boxSamples);
            if (score < options.scoreThreshold) continue;
            RectF box = new RectF(minX[c], minY[c], Math.min(w, maxX[c] + step), Math.min(h, maxY[c] + step));
            List<Category> categories = Collections.singletonList(new Category(CLASSES[c], score));
            // Equal scores: the class with more pixels first.
            float rank = score + count[c] / (float) samples * 1e-3f;
            int at = 0;
            while (at < scores.size() && scores.get(at) >= rank) at++;
            scores.add(at, rank);
            detections.add(at, Detection.create(box, categories));
        }
        if (options.maxResults > 0 && detections.size() > options.maxResults) {
            return new ArrayList<>(detections.subList(0, options.maxResults));
        }
        return detections;
    }

    private static int classOf(float[] hsv) {
        float hue = hsv[0], sat = hsv[1], val = hsv[2];
        if (val < 0.2f) return 10;
        if (sat < 0.2f) return val > 0.8f ? 8 : 9;
        if (hue < 15 || hue >= 345) return 0;
        if (hue < 45) return 1;
        if (hue < 70) return 2;
        if (hue < 165) return 3;
        if (hue < 195) return 4;
        if (hue < 255) return 5;
        if (hue < 290) return 6;
        return 7;
    }

    @Override
    public void close() {
    }

    public static class ObjectDetectorOptions {
        final int maxResults;
        final float scoreThreshold;

        private ObjectDetectorOptions(Builder builder) {
            this.maxResults = builder.maxResults;
            this.scoreThreshold = builder.scoreThreshold;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private int maxResults = -1;
            private float scoreThreshold = 0f;

            public Builder setMaxResults(int maxResults) {
                if (maxResults == 0) {
                    throw new IllegalArgumentException("maxResults cannot be 0.");
                }
                this.maxResults = maxResults;
                return this;
            }

            public ObjectDetectorOptions build() {
                return new ObjectDetectorOptions(this);
            }
        }
    }
}
