/*
 * ImageView whose image matrix is driven by a gesture controller: touches go to the controller,
 * and the MatrixListener registered in the constructor copies each changed or reset state matrix
 * into drawMatrix and applies it. Size changes store the padding-free viewport size in the
 * controller settings and reset state. Image changes store the drawable's size, then either run
 * one update with a zoom patch or reset. The position animator is built lazily on first request.
 */
package app.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import animation.ViewPositionAnimator;
import drawing.DrawHelper;
import gesture.GestureController;
import gesture.GestureImageController;
import gesture.Settings;
import views.AnimatorView;
import views.ClipBoundsView;
import views.ClipView;
import views.GestureView;

public final class PhotoView extends ImageView implements GestureView, AnimatorView, ClipView, ClipBoundsView {
    public GestureImageController controller;
    public final DrawHelper overlayDrawer = new DrawHelper(this);
    public final DrawHelper underlayDrawer = new DrawHelper(this);
    public final Matrix drawMatrix = new Matrix();
    public ViewPositionAnimator positionAnimator;

    public PhotoView(Context context) {
        super(context, null, 0);
        // setImageDrawable also creates the controller lazily, so a new one is made here only if
        // none exists yet.
        if (controller == null) {
            controller = new GestureImageController(this);
        }

        Settings settings = controller.settings;
        settings.getClass();

        GestureController controller2 = controller;
        MatrixListener listener = new MatrixListener(this);

        controller2.stateListeners.add(listener);

        // ImageView applies setImageMatrix only in MATRIX scale type, so without this the
        // listener's matrices would have no visible effect.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Both helpers get onPreDraw before super.draw paints the image.
        underlayDrawer.onPreDraw(canvas);
        overlayDrawer.onPreDraw(canvas);
        super.draw(canvas);
        overlayDrawer.getClass();
        underlayDrawer.getClass();
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        Settings settings = controller.settings;
        // The viewport excludes padding: a view 500 wide with 20 left and 30 right padding gives a
        // viewport width of 450.
        int i5 = i - getPaddingLeft() - getPaddingRight();
        int i6 = i2 - getPaddingTop() - getPaddingBottom();

        settings.viewportWidth = i5;
        settings.viewportHeight = i6;
        controller.resetState();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (controller == null) {
            controller = new GestureImageController(this);
        }

        Settings settings = controller.settings;
        // The old image size is saved before it is overwritten, for the zoom ratio below.
        int i = settings.imageWidth;
        int i2 = settings.imageHeight;

        if (drawable == null) {
            settings.imageWidth = 0;
            settings.imageHeight = 0;
        } else if (drawable.getIntrinsicWidth() == -1 || drawable.getIntrinsicHeight() == -1) {
            int i3 = settings.viewportWidth;
            int i4 = settings.viewportHeight;

            settings.imageWidth = i3;
            settings.imageHeight = i4;
        } else {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            settings.imageWidth = intrinsicWidth;
            settings.imageHeight = intrinsicHeight;
        }

        int i5 = settings.imageWidth;
        int i6 = settings.imageHeight;
        // When both old and new sizes are known, keep the visible scale across the image swap.
        if (i5 > 0 && i6 > 0 && i > 0 && i2 > 0) {
            // A 1000x800 image replaced by one of 500x400 gives min(1000/500, 800/400) = 2.0 as
            // the zoom patch.
            float min = Math.min(((float) i) / ((float) i5), ((float) i2) / ((float) i6));

            GestureController controller2 = controller;
            controller2.stateController.zoomPatch = min;
            controller2.updateState();

            // Cleared right after the single updateState call, so the patch is set only for that
            // update.
            controller.stateController.zoomPatch = 0.0f;
        } else {
            controller.resetState();
        }
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getContext().getDrawable(resId));
    }

    @Override
    public GestureImageController getController() {
        return controller;
    }

    @Override
    public ViewPositionAnimator getPositionAnimator() {
        if (positionAnimator == null) {
            positionAnimator = new ViewPositionAnimator(this);
        }

        return positionAnimator;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // All touch handling is delegated; the controller's return value decides whether the event
        // counts as consumed.
        return controller.onTouch(this, motionEvent);
    }
}
