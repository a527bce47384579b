/*
 * Holds the trimmer view as a ResultCallback for Bitmap results with Integer values;
 * AddBitmapRunnable goes through its trimmerView field to reach the thumbnail adapter.
 */
package app.trimmer.listeners;

import android.graphics.Bitmap;

import app.callback.ResultCallback;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

public final class BitmapCallback implements ResultCallback<Bitmap, Integer> {
    public final Ve_VideoTrimmerView trimmerView;

    public BitmapCallback(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }
}
