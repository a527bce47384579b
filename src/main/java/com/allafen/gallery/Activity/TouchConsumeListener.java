/*
 * Touch listener that consumes every event it receives, so touches on its view go no further.
 */
package com.allafen.gallery.Activity;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
