// Stand-in for ML Kit's com.google.mlkit.vision.common.internal.BitmapInStreamingChecker (ML Kit is
// not served): remembers when bitmap frames arrive and warns, as ML Kit does, when bitmaps are fed
// at a streaming rate (several per second), where a camera format would be faster.
package com.google.mlkit.vision.common.internal;

import android.os.SystemClock;
import android.util.Log;

import com.google.mlkit.vision.common.InputImage;

public class BitmapInStreamingChecker {
    private static final long WINDOW_MS = 5000L;
    private static final int STREAMING_FRAMES = 5;

    private long windowStart = -1L;
    private int frames;

    public synchronized void check(InputImage image) {
        if (image.format != InputImage.IMAGE_FORMAT_BITMAP) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (windowStart < 0 || now - windowStart > WINDOW_MS) {
            windowStart = now;
            frames = 0;
        }
        if (++frames == STREAMING_FRAMES) {
            Log.i("StreamingFormatChecker", "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient.");
        }
    }
}
