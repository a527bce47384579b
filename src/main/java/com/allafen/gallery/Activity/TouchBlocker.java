/*
 * Returns true for every touch, consuming it so the overlay passes nothing to views beneath it.
 */
package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
