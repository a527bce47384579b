package detection;

import codec.FileTypeUtils;

import android.graphics.RectF;
import android.support.v4.media.if__2;

/**
 * A single detection result. location is the only field that can be reassigned.
 */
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
        // Each non-null part is appended with a trailing space and the result is trimmed. A score
        // of 0.873 prints as "(87.3%)".
        String resultString = "";
        if (this.id != null) {
            resultString = if__2.final__3(FileTypeUtils.concatToBuilder(resultString, "["), this.id, "] ");
        }
        if (this.label != null) {
            resultString = if__2.final__3(if__2.super__2(resultString), this.label, " ");
        }
        if (this.score != null) {
            StringBuilder teb = if__2.super__2(resultString);
            teb.append(String.format("(%.1f%%) ", this.score * 100.0f));
            resultString = teb.toString();
        }
        if (this.location != null) {
            StringBuilder teb = if__2.super__2(resultString);
            teb.append(this.location);
            teb.append(" ");
            resultString = teb.toString();
        }
        return resultString.trim();
    }
}
