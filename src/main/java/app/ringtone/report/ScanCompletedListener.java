package app.ringtone.report;

/**
 * Holds the time, in wall-clock milliseconds, at which the test playback last reported its end
 * (set by PlaybackCompletionListener).
 */
public final class ScanCompletedListener {
    public static long completionTimeMillis;

    private ScanCompletedListener() {
    }
}
