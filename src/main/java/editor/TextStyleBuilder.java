/*
 * Collects style values keyed by TextStyle and applies every entry to one TextView in a single
 * pass. Only COLOR is acted on, and its value must be an Integer colour.
 */
package editor;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Style values for an editor text, applied together to its TextView.
 */
public final class TextStyleBuilder {
    public enum TextStyle {
        COLOR
    }

    public final Map<TextStyle, Object> values = new HashMap<>();

    public final void applyStyle(TextView textView) {
        for (Map.Entry<TextStyle, Object> entry : values.entrySet()) {
            switch (entry.getKey()) {
                case COLOR:
                    // A COLOR value that is not an Integer fails this cast with a
                    // ClassCastException.
                    textView.setTextColor((Integer) entry.getValue());
                    break;
                default:
                    break;
            }
        }
    }
}
