/*
 * Consumes every touch by returning true, so no touch gets past the view it is set on.
 */
package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Event Blocker
 */
public final class TouchBlocker implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
