package app.ripple;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.andexert.library.RippleView;

/**
 * Sends long presses to the ripple view and consumes taps without acting on them.
 */
public final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RippleView rippleView;

    public RippleGestureListener(RippleView rippleView) {
        this.rippleView = rippleView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        this.rippleView.do__5(event);
        this.rippleView.for__4(Boolean.TRUE);
    }

    /**
     * Returning true marks these tap events as handled, with no other effect.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }
}
