package editor;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.allafen.gallery.PhotoEditer.Editer.PhotoEditorView;

/**
 * Lets the user move a text, emoji or sticker view with one finger and scale and turn it with two.
 * Taps and long presses go to borderHelper, which shows the view's frame or opens its editor.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public final Context context;
    public final PhotoEditorView photoEditorView;
    public final EditorListener viewListener;
    public OnGestureControl borderHelper;

    private final GestureDetector gestureDetector;
    private float lastX, lastY;
    private float startSpan, startAngle, startScale, startRotation;
    private boolean pinching;

    /** What a tap and a long press on an added view do. */
    public interface OnGestureControl {
        void onClick();

        void onLongClick();
    }

    public MultiTouchListener(Context context, PhotoEditorView photoEditorView, EditorListener viewListener) {
        this.context = context;
        this.photoEditorView = photoEditorView;
        this.viewListener = viewListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (borderHelper != null) {
                    borderHelper.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (borderHelper != null) {
                    borderHelper.onLongClick();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Raw coordinates, since the view itself moves and turns under the finger.
        float x = event.getRawX();
        float y = event.getRawY();
        // Pointer positions in the parent's coordinates, which do not change as the view scales and turns.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                lastX = x;
                lastY = y;
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(inParent);
                    startAngle = angle(inParent);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    pinching = startSpan > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float scale = Math.max(0.5f, Math.min(10f, startScale * span(inParent) / startSpan));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(inParent) - startAngle);
                } else if (!pinching) {
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() == 0) {
                    x += inParent.getX(1) - inParent.getX(0);
                    y += inParent.getY(1) - inParent.getY(0);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The one-finger drag resumes from where the remaining finger is.
                pinching = false;
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        inParent.recycle();
        return true;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
