/*
 * Shared thumbnail settings. The pixel sizes are converted from dp once at class load, and the
 * frame count, delay and timeout are mutable statics.
 */
package app.video.thumbs;

import styleable.StyleableAttrs;

public final class ThumbnailConfig {

    public static long delayMs = 3000L;
    public static int frameCount = 10;
    public static final int paddingDp = StyleableAttrs.dpToPx(0);
    public static final int thumbHeight = StyleableAttrs.dpToPx(50);
    public static final int thumbWidth = StyleableAttrs.dpToPx(25);
    /**
     * The timeout is 10 seconds, in milliseconds.
     */
    public static long timeoutMs = 10 * 1000L;
}
