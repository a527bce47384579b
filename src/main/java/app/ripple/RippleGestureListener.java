/*
 * Gesture callbacks for a ripple view. A long press plays the ripple at the touch point. When the
 * view's direct parent is an AdapterView, the press is then forwarded to that list's item
 * long-click listener as if the row had been long-pressed. Double taps, single tap-ups and
 * confirmed single taps all return true, which reports them to the GestureDetector as handled.
 */
package app.ripple;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.andexert.library.RippleView;

public final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RippleView rippleView;

    public RippleGestureListener(RippleView rippleView) {
        this.rippleView = rippleView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        this.rippleView.animateRipple(event);
        // A long press inside a list is handed to the list's item long-click listener.
        if (this.rippleView.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) this.rippleView.getParent();
            // The row position is looked up from the ripple view itself, and the item id passed on
            // is derived from that position.
            int position = list.getPositionForView(this.rippleView);
            if (list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, this.rippleView, position, list.getItemIdAtPosition(position));
            }
        }
    }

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
