// Stand-in for TensorFlow Lite Task Vision's org.tensorflow.lite.task.vision.detector.Detection
// (served, but its native code only loads on Android devices): one detected object, its box and
// its categories, best first.
package org.tensorflow.lite.task.vision.detector;

import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

import org.tensorflow.lite.support.label.Category;

public final class Detection {
    private final RectF boundingBox;
    private final List<Category> categories;

    private Detection(RectF boundingBox, List<Category> categories) {
        this.boundingBox = boundingBox;
        this.categories = Collections.unmodifiableList(categories);
    }

    public static Detection create(RectF boundingBox, List<Category> categories) {
        return new Detection(new RectF(boundingBox), categories);
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        return "Detection{boundingBox=" + boundingBox + ", categories=" + categories + "}";
    }
}
