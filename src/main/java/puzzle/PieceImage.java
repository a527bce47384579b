package puzzle;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import collage.Area;

/**
 * One photo placed in one collage cell: the drawable, the matrix that places it, and the cell it
 * is clipped to.
 */
public final class PieceImage {
    public Drawable drawable;
    public Area piece;
    public final Matrix matrix = new Matrix();
    /** The drawable's corners, and the same corners mapped by matrix. */
    public float[] corners = new float[8];
    public final float[] points = new float[8];
    /** The mapped drawable's bounding box and its centre, after computeBounds. */
    public final RectF bounds = new RectF();
    public final PointF center = new PointF();

    public PieceImage(Drawable drawable, Area area) {
        this.piece = area;
        setDrawable(drawable);
        matrix.set(PieceUtils.matrixFor(area, drawable));
        refresh();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w, h);
        corners = new float[]{0, 0, w, 0, w, h, 0, h};
    }

    public void setFilter(ColorFilter filter) {
        drawable.setColorFilter(filter);
    }

    /** Brings points, bounds and center up to date with the matrix. */
    public void refresh() {
        computeBounds();
        center.set(bounds.centerX(), bounds.centerY());
    }

    public void computeBounds() {
        matrix.mapPoints(points, corners);
        bounds.set(PieceUtils.toRect(points));
    }

    /** Rotation of the photo in degrees, read from the matrix. */
    public float getRotation() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) -Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        refresh();
    }

    public boolean contains(float x, float y) {
        return piece.contains(x, y);
    }

    public void draw(Canvas canvas, float padding, float radius) {
        canvas.save();
        canvas.clipPath(piece.getPath(padding, radius));
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
