// Stand-in for TensorFlow Lite Support's org.tensorflow.lite.support.label.Category (served, but the
// detector that makes it runs native code only on Android devices): a label and its score.
package org.tensorflow.lite.support.label;

public final class Category {
    private final String label;
    private final float score;

    public Category(String label, float score) {
        this.label = label;
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    public float getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "<Category \"" + label + "\" (score=" + score + ")>";
    }
}
