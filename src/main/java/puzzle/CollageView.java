/*
 * Draws a collage and lets the user rearrange it. layout supplies the cells, and pieces holds the
 * photos in the same order, so photo i lives in cell i; relayout rebinds them whenever the view's
 * padded area or the cell objects change. onDraw paints the photos, then the dividing lines, the
 * outer frame and the selection outline with its handles. onTouchEvent uses the touch slop to tell
 * a tap, which selects, from a drag, which moves the selected photo and on release either swaps it
 * into the cell it was dropped on or refits it to its own cell; each photo touched is added to
 * history. setPuzzleLayout has to come before addPiece, which fills cells in order.
 */
package puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import collage.Area;
import collage.CollagePiece;

/**
 * Shows a collage: the layout's cells fill the view (less its padding), each cell drawing its photo
 * scaled to cover it. With touch on, a tap selects a cell, a drag moves the selected photo inside
 * its cell, and dropping it on another cell swaps the two photos.
 */
public class CollageView extends View {

    /** Told the position of the cell that a tap selected. */
    public interface OnImageSelectListener {
        void onImageSelect(int position);
    }

    /**
     * While null nothing is drawn and touches go to View.
     */
    public CollagePiece layout;
    /**
     * Index i pairs with layout area i; addPiece keeps the size at or below the layout's piece
     * count.
     */
    public final List<PieceImage> pieces = new ArrayList<>();
    /** Photos moved or swapped since the selection began. */
    public final List<PieceImage> history = new ArrayList<>();
    /**
     * One of pieces or null; set by a tap and moved along by swap.
     */
    public PieceImage selectedPiece;
    public boolean needDrawLine;
    public boolean needDrawOuterLine;
    /**
     * When false, touches fall through to View and the selection outline and handles are not
     * drawn.
     */
    public boolean touchEnable = true;
    public int lineSize = 4;
    /**
     * Padding and radian are handed to each photo's draw and to the selection outline's path.
     */
    public float piecePadding;
    public float pieceRadian;
    public int animateDuration = 300;
    public OnImageSelectListener onPieceSelectedListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outer = new RectF();
    /**
     * Pixels a finger must travel from ACTION_DOWN before the gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Cell under the current gesture's ACTION_DOWN, or -1 when it began outside every cell or no
     * gesture is running.
     */
    private int touchedIndex = -1;
    /**
     * down* is the gesture's start, used for the slop test; last* is the previous event, used for
     * per-event drag deltas.
     */
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xffffffff);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xff99bbfb);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(0xff99bbfb);
        // Applies the default width to both stroke paints.
        setLineSize(lineSize);
    }

    /**
     * Drops all photos, history and selection; the cells get real bounds only once the view has a
     * size.
     */
    public void setPuzzleLayout(CollagePiece layout) {
        this.layout = layout;
        pieces.clear();
        history.clear();
        selectedPiece = null;
        relayout();
        invalidate();
    }

    /** Puts the bitmap in the next empty cell; once every cell has a photo, further ones are dropped. */
    public void addPiece(Bitmap bitmap) {
        if (layout == null) {
            return;
        }
        // Brings the cells up to date with the view before the new photo takes its cell.
        relayout();
        int index = pieces.size();
        // With a 3-cell layout the fourth call has index 3, so it is logged and ignored.
        if (index >= layout.getPieceSize()) {
            Log.e("CollageView", "addPiece: can not add more than " + layout.getPieceSize() + " pieces");
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        pieces.add(new PieceImage(drawable, layout.getArea(index)));
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        linePaint.setStrokeWidth(lineSize);
        selectedPaint.setStrokeWidth(lineSize);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public void setAnimateDuration(int duration) {
        this.animateDuration = duration;
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float radian) {
        this.pieceRadian = radian;
        invalidate();
    }

    public void setPiecePadding(float padding) {
        this.piecePadding = padding;
        invalidate();
    }

    public void setOnPieceSelectedListener(OnImageSelectListener listener) {
        this.onPieceSelectedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebinds cells and photos to the new size.
        relayout();
    }

    // Lays the cells out in the view's area (if that changed) and puts every photo back in its cell.
    private void relayout() {
        // Before the first measure there is no area to lay out into; a later size change or draw
        // does it.
        if (layout == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        outer.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The identity check catches a layout whose cell objects differ from those the photos
        // point to, even when the bounds are equal.
        if (outer.equals(layout.bounds) && !layout.areas.isEmpty()
                && (pieces.isEmpty() || pieces.get(0).piece == layout.areas.get(0))) {
            return;
        }
        layout.setBounds(outer);
        // Every photo is refitted from scratch, so drags made inside a cell are lost whenever the
        // layout is redone.
        for (int i = 0; i < pieces.size() && i < layout.areas.size(); i++) {
            PieceImage piece = pieces.get(i);
            piece.piece = layout.areas.get(i);
            piece.matrix.set(PieceUtils.matrixFor(piece.piece, piece.drawable));
            piece.refresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout == null) {
            return;
        }
        // Also catches an area change that came without a size change, such as new padding.
        relayout();
        // Photos go first so the lines and the outline are drawn over them.
        for (PieceImage piece : pieces) {
            piece.draw(canvas, piecePadding, pieceRadian);
        }
        if (needDrawLine) {
            for (Area area : layout.areas) {
                PointF[] c = area.getCorners();
                // Corners i and (i + 1) % 4 make the four edges, the last wrapping from corner 3
                // back to corner 0.
                for (int i = 0; i < 4; i++) {
                    PointF a = c[i];
                    PointF b = c[(i + 1) % 4];
                    // Edges lying on the frame are skipped, leaving only inner dividers; the frame
                    // has its own flag.
                    if (!onOuterSide(a, b)) {
                        canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
                    }
                }
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(layout.bounds, linePaint);
        }
        if (selectedPiece != null && touchEnable) {
            canvas.drawPath(selectedPiece.piece.getPath(piecePadding, pieceRadian), selectedPaint);
            PointF[] c = selectedPiece.piece.inset(piecePadding);
            for (int i = 0; i < 4; i++) {
                PointF a = c[i];
                PointF b = c[(i + 1) % 4];
                // One handle at each edge's midpoint; with lineSize 4 the radius is 4 * 1.5 + 2 =
                // 8 px.
                canvas.drawCircle((a.x + b.x) / 2f, (a.y + b.y) / 2f, lineSize * 1.5f + 2f, handlePaint);
            }
        }
    }

    private boolean onOuterSide(PointF a, PointF b) {
        RectF r = layout.bounds;
        // Half-pixel tolerance for float corners; both ends must lie on the same side of the
        // frame.
        float e = 0.5f;
        return (Math.abs(a.x - r.left) < e && Math.abs(b.x - r.left) < e)
                || (Math.abs(a.x - r.right) < e && Math.abs(b.x - r.right) < e)
                || (Math.abs(a.y - r.top) < e && Math.abs(b.y - r.top) < e)
                || (Math.abs(a.y - r.bottom) < e && Math.abs(b.y - r.bottom) < e);
    }

    /**
     * Returns the first cell containing the point.
     */
    private int indexAt(float x, float y) {
        if (layout == null) {
            return -1;
        }
        for (int i = 0; i < layout.areas.size(); i++) {
            if (layout.areas.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = indexAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                // Consuming ACTION_DOWN is what makes the rest of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the gesture stays a drag even if the finger comes back; with
                // a slop of 8, a 6 px jitter remains a tap.
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                // Only a drag that began on the selected photo moves it; dragging any other cell
                // does nothing until a tap selects it.
                if (moved && selectedPiece != null && touchedIndex >= 0 && touchedIndex < pieces.size()
                        && pieces.get(touchedIndex) == selectedPiece) {
                    // Deltas run from the previous event, so the distance covered before the slop
                    // was crossed is not applied.
                    selectedPiece.translate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap outside every cell gives -1, which select ignores.
                    select(touchedIndex);
                } else if (selectedPiece != null && touchedIndex >= 0 && touchedIndex < pieces.size()
                        && pieces.get(touchedIndex) == selectedPiece) {
                    int target = indexAt(x, y);
                    // The target cell must already hold a photo.
                    if (target >= 0 && target != touchedIndex && target < pieces.size()) {
                        swap(touchedIndex, target);
                    } else {
                        // Dropped on its own cell or outside all cells: the photo is refitted to
                        // cover its cell again.
                        fitIntoArea(selectedPiece);
                        history.add(selectedPiece);
                    }
                    invalidate();
                }
                touchedIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag leaves the photo where it was moved, without refitting.
                touchedIndex = -1;
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        if (index < 0) {
            return;
        }
        // A tap on a cell without a photo clears the selection but is still reported with the
        // cell's index.
        selectedPiece = index < pieces.size() ? pieces.get(index) : null;
        invalidate();
        if (onPieceSelectedListener != null) {
            onPieceSelectedListener.onImageSelect(index);
        }
    }

    /** Exchanges the photos of two cells; each is fitted to its new cell afresh. */
    public void swap(int from, int to) {
        PieceImage a = pieces.get(from);
        PieceImage b = pieces.get(to);
        Drawable da = a.drawable;
        // Only the drawables move; each PieceImage keeps its cell, so pieces stays in step with
        // the layout's areas.
        a.setDrawable(b.drawable);
        b.setDrawable(da);
        for (PieceImage p : new PieceImage[]{a, b}) {
            p.matrix.set(PieceUtils.matrixFor(p.piece, p.drawable));
            p.refresh();
            history.add(p);
        }
        // b now shows the photo that was dragged, so the selection follows it into its new cell.
        selectedPiece = b;
    }

    // Scales the photo up if it no longer covers its cell, then shifts it so that it does.
    private void fitIntoArea(PieceImage piece) {
        float minScale = PieceUtils.computeMinScale(piece);
        float scale = PieceUtils.getScale(piece.matrix);
        if (scale < minScale) {
            piece.refresh();
            // Multiplies the scale by minScale / scale about the photo's centre, e.g. a scale of
            // 0.8 with a minimum of 1.0 gives a factor of 1.25.
            piece.matrix.postScale(minScale / scale, minScale / scale, piece.center.x, piece.center.y);
        }
        Matrix m = PieceUtils.tempMatrix;
        m.reset();
        // Turning both corner sets by minus the photo's rotation lines them up with the axes, so
        // they can be compared as plain rectangles.
        m.setRotate(-piece.getRotation());
        piece.computeBounds();
        float[] image = piece.points.clone();
        float[] area = PieceUtils.createPoints(piece.piece.getCorners());
        m.mapPoints(image);
        m.mapPoints(area);
        RectF ir = PieceUtils.toRect(image);
        RectF ar = PieceUtils.toRect(area);
        // A positive left or top value means a gap on that side, to be closed by moving the photo
        // back by that much; a negative right or bottom value means a gap on the far side.
        // Example: photo spanning 10 to 110 over a cell spanning 0 to 100 gives left 10 and right
        // 0, so the photo moves 10 left.
        float[] off = {Math.max(ir.left - ar.left, 0), Math.max(ir.top - ar.top, 0),
                Math.min(ir.right - ar.right, 0), Math.min(ir.bottom - ar.bottom, 0)};
        m.reset();
        m.setRotate(piece.getRotation());
        // The four values are two points, (left, top) and (right, bottom), which are turned back
        // into the view's orientation.
        m.mapPoints(off);
        // The two offsets are added; while the photo covers the cell, at most one side per axis is
        // nonzero.
        piece.translate(-(off[0] + off[2]), -(off[1] + off[3]));
    }
}
