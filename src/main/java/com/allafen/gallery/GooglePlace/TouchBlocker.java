/*
 * Returning true consumes every touch on the attached view, so none passes through.
 */
package com.allafen.gallery.GooglePlace;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
