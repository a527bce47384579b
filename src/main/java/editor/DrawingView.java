package editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

/**
 * The brush layer over the picture. While brush drawing mode is on, each touch stroke becomes a
 * path drawn with a copy of drawPaint (an eraser stroke uses the CLEAR mode and wipes earlier
 * strokes). Finished strokes are kept on paths; undone ones move to redoPaths.
 */
public class DrawingView extends View {
    public final Stack<LinePath> paths = new Stack<>();
    public final Stack<LinePath> redoPaths = new Stack<>();
    public final Paint drawPaint = new Paint();
    public float brushSize = 25f;
    public float eraserSize = 50f;
    public int opacity = 255;
    public int brushColor = Color.BLACK;
    public boolean brushDrawMode;
    public ViewChangeListener changeListener;

    private Path path = new Path();
    private float touchX, touchY;

    /** One finished stroke and the paint it was drawn with. */
    public static final class LinePath {
        public final Path path;
        public final Paint paint;

        public LinePath(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer, so CLEAR strokes erase only this layer and not the picture below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        resetBrush();
        setVisibility(GONE);
    }

    /** Back to painting: brush size, colour and opacity, no eraser mode. */
    private void resetBrush() {
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        drawPaint.setStrokeWidth(brushSize);
        drawPaint.setColor(brushColor);
        drawPaint.setAlpha(opacity);
    }

    public void setBrushDrawingMode(boolean brushDrawMode) {
        this.brushDrawMode = brushDrawMode;
        if (brushDrawMode) {
            setVisibility(VISIBLE);
            resetBrush();
        }
    }

    public void setBrushColor(int color) {
        brushColor = color;
        setBrushDrawingMode(true);
    }

    public void setBrushSize(float size) {
        brushSize = size;
        setBrushDrawingMode(true);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        setBrushDrawingMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (LinePath linePath : paths) {
            canvas.drawPath(linePath.path, linePath.paint);
        }
        canvas.drawPath(path, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke drops the strokes that could have been redone.
                redoPaths.clear();
                path.reset();
                path.moveTo(x, y);
                touchX = x;
                touchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(touchX, touchY, (x + touchX) / 2, (y + touchY) / 2);
                touchX = x;
                touchY = y;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(touchX, touchY);
                paths.push(new LinePath(path, new Paint(drawPaint)));
                path = new Path();
                if (changeListener != null) {
                    changeListener.onDrawingViewAdded(this);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
