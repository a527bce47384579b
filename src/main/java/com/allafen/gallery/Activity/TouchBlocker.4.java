package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event that reaches its view by returning true.
 */
public final class TouchBlocker implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true; // Consume all touch events
    }
}
