package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the views underneath receive none.
public final class TouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true claims ACTION_DOWN, so the rest of the gesture stays here too.
        return true;
    }
}
