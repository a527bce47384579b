/*
 * Swallows every touch on the view it is set on by reporting each event as handled.
 */
package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
