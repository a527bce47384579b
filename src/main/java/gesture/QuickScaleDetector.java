package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Remembers the last two touch Y positions so that quick scale can follow the drag direction.
 */
public final class QuickScaleDetector extends ScaleGestureDetector {
    public float currentY;
    public float previousY;

    public QuickScaleDetector(
            final Context context, final ScaleGestureDetector.OnScaleGestureListener listener) {
        super(context, listener);
        // Feed an initial cancel event to the detector
        long now = System.currentTimeMillis();
        MotionEvent dummy = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        // This call goes through the override below, so currentY and previousY both start at 0.
        this.onTouchEvent(dummy);
        dummy.recycle();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean handled = super.onTouchEvent(motionEvent);

        // Remember the Y coordinate of the previous event and of this one.
        previousY = currentY;
        currentY = motionEvent.getY();

        // A down event starts a new series, so the previous position is the current one.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            previousY = motionEvent.getY();
        }

        return handled;
    }

    @Override
    public final float getScaleFactor() {
        float scaleFactor = super.getScaleFactor();

        // For quick scale, limit the step and ignore scaling against the drag direction
        if (isQuickScaleEnabled() && getCurrentSpan() == getCurrentSpanY()) {
            // Moving down must grow the scale and moving up must shrink it. When Y did not change,
            // or the factor is exactly 1, the result is 1.
            if ((currentY > previousY && scaleFactor > 1)
                    || (currentY < previousY && scaleFactor < 1)) {
                // For example, 1.4 clamps to 1.25 and 0.7 clamps to 0.8.
                return Math.max(.8f, Math.min(scaleFactor, 1.25f));
            } else return 1.0f;
        }

        return scaleFactor;
    }
}
