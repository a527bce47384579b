package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch on the view it is attached to. */
public final class TouchBlocker implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
