/*
 * Background job that pulls frameCount evenly spaced frames from a video. Each frame is scaled to
 * the thumbnail size and posted to the main thread, where AddBitmapRunnable hands it to the
 * BitmapCallback. The retriever is released in a finally block. Any throwable, including a bad
 * data source, goes to the default uncaught-exception handler.
 */
package app.video.thumbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.callback.ResultCallback;
import dc.Jobs;
import dc.Threads;
import app.trimmer.listeners.AddBitmapRunnable;
import app.trimmer.listeners.BitmapCallback;

public final class FrameExtractTask extends Jobs.Job {

    public final Context context;
    public final Uri uri;
    public final long endTimeMs;
    public final long startTimeMs;
    public final int frameCount;
    public final ResultCallback listener;


    public FrameExtractTask(Context context, Uri uri, long endTimeMs, int i, BitmapCallback bitmapCallback) {
        this.context = context;
        this.uri = uri;
        this.endTimeMs = endTimeMs;
        // Start is fixed at zero, so frames always span from the beginning of the video to
        // endTimeMs.
        this.startTimeMs = 0L;
        this.frameCount = i;
        this.listener = bitmapCallback;
    }


    @Override
    public void extractFrames() {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
            mediaMetadataRetriever.setDataSource(this.context, this.uri);
            // Frames are spread evenly from start to end; times are in milliseconds.
            long step = (this.endTimeMs - this.startTimeMs) / (this.frameCount - 1);
            // With endTimeMs 9000 and frameCount 10, step is 1000 and frames come from 0, 1000, …
            // 9000 ms. A frameCount of 1 divides by zero and ends in the outer catch.
            for (long i = 0L; i < this.frameCount; i++) {
                // getFrameAtTime takes microseconds, hence *1000. CLOSEST_SYNC returns the nearest
                // sync frame, not an exact one.
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(((i * step) + this.startTimeMs) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frameAtTime != null) {
                    try {
                        // If scaling throws, the unscaled frame is still delivered.
                        frameAtTime = Bitmap.createScaledBitmap(frameAtTime, ThumbnailConfig.thumbWidth, ThumbnailConfig.thumbHeight, false);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                    if (frameAtTime != null) {
                        Threads.mainHandler.postDelayed(new AddBitmapRunnable((BitmapCallback) this.listener, frameAtTime), 0L);
                    }
                }
            }
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
