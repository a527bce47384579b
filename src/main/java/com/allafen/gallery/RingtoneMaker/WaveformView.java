package com.allafen.gallery.RingtoneMaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The ringtone editor's waveform: one pixel column per MP3 frame, its height the frame's loudness.
 * It converts between pixels and seconds, draws the selection between the editor's start and end
 * markers, and scrolls when dragged; a touch near a marker moves that marker instead.
 */
public class WaveformView extends View {

    /** Told when the user drags a marker to a new pixel. */
    public interface MarkerListener {
        void onMarkerMoved(boolean startMarker, int pixel);
    }

    public MarkerListener listener;
    private AudioEditor audio;
    private float[] heights = new float[0];
    private int offset;
    private int startMarker;
    private int endMarker;
    private int dragging; // 0 none, 1 start marker, 2 end marker, 3 scrolling
    private float lastX;
    private final Paint paint = new Paint();

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    /** Takes the frames' gains, scaled so the loudest frame fills the height. */
    public void setAudio(AudioEditor audio) {
        this.audio = audio;
        int[] gains = audio.getFrameGains();
        int max = 1;
        for (int gain : gains) max = Math.max(max, gain);
        heights = new float[gains.length];
        for (int i = 0; i < gains.length; i++) {
            heights[i] = gains[i] / (float) max;
        }
        offset = 0;
        invalidate();
    }

    public boolean isReady() {
        return audio != null;
    }

    /** The last pixel: the number of frames. */
    public int maxPos() {
        return heights.length;
    }

    public double pixelsToSeconds(int pixels) {
        return audio == null ? 0 : pixels * (double) audio.getSamplesPerFrame() / audio.getSampleRate();
    }

    /**
     * The pixel, which is also the frame index, that starts at the given time.
     */
    public int secondsToPixels(double seconds) {
        return audio == null ? 0 : (int) (seconds * audio.getSampleRate() / audio.getSamplesPerFrame() + 0.5);
    }

    public void setSelection(int start, int end) {
        startMarker = start;
        endMarker = end;
        // keeps the start marker in sight
        if (start < offset || start >= offset + Math.max(1, getWidth())) {
            offset = Math.max(0, start - getWidth() / 4);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        float middle = height / 2f;
        for (int x = 0; x < width && offset + x < heights.length; x++) {
            int frame = offset + x;
            boolean selected = frame >= startMarker && frame < endMarker;
            paint.setColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x9E, 0x9E, 0x9E));
            float half = heights[frame] * middle;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
        canvas.drawLine(startMarker - offset, 0, startMarker - offset, height, paint);
        canvas.drawLine(endMarker - offset, 0, endMarker - offset, height, paint);
        paint.setStrokeWidth(0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (audio == null) return false;
        int pixel = Math.max(0, Math.min(maxPos(), offset + (int) event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int toStart = Math.abs(pixel - startMarker), toEnd = Math.abs(pixel - endMarker);
                dragging = Math.min(toStart, toEnd) > 40 ? 3 : toStart <= toEnd ? 1 : 2;
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == 3) {
                    offset = Math.max(0, Math.min(Math.max(0, maxPos() - getWidth()), offset + (int) (lastX - event.getX())));
                    lastX = event.getX();
                    invalidate();
                } else if (dragging != 0 && listener != null) {
                    listener.onMarkerMoved(dragging == 1, pixel);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
