/*
 * Holds one detection result (id, label, confidence score and bounding box) and renders it as a
 * one-line string; location is the only field that can be reassigned after construction.
 */
package detection;

import util.FileTypeUtils;

import android.graphics.RectF;

public final class Recognition {
    public final String id;
    public final Float score;
    public final String label;
    public RectF location;

    public Recognition(String id, String label, Float score, RectF location) {
        this.id = id;
        this.label = label;
        this.score = score;
        this.location = location;
    }

    @Override
    public final String toString() {
        // Each non-null field adds its piece plus a trailing space that the final trim removes, so
        // with id and location null, label "cat" and score 0.873 give "cat (87.3%)", and all-null
        // fields give an empty string.
        String resultString = "";
        if (this.id != null) {
            resultString = FileTypeUtils.concatToBuilder(resultString, "[").append(this.id).append("] ").toString();
        }
        if (this.label != null) {
            resultString = new StringBuilder(resultString).append(this.label).append(" ").toString();
        }
        if (this.score != null) {
            StringBuilder teb = new StringBuilder(resultString);
            teb.append(String.format("(%.1f%%) ", this.score * 100.0f));
            resultString = teb.toString();
        }
        if (this.location != null) {
            StringBuilder teb = new StringBuilder(resultString);
            teb.append(this.location);
            teb.append(" ");
            resultString = teb.toString();
        }
        return resultString.trim();
    }
}
