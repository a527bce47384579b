package app.util2;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.util.Pair;

public final class GlyphSupport {
    public static final ThreadLocal<Pair<Rect, Rect>>
            rectPool = new ThreadLocal<>();

    /**
     * Checks whether the paint can render the given string.
     */
    public static final class GlyphChecker {
        /**
         * Delegates to Paint.hasGlyph, which exists only from Android API level 23.
         */
        public static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }
}
