package puzzle;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import collage.Area;

/**
 * Matrix helpers for a photo in a collage cell.
 */
public final class PieceUtils {
    /** Shared scratch matrix: reset before each use, never held across calls. */
    public static final Matrix tempMatrix = new Matrix();

    /** Scales the drawable to cover the cell's bounds (centre crop) and centres it on the cell. */
    public static Matrix matrixFor(Area area, Drawable drawable) {
        RectF rect = area.getBounds();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        Matrix matrix = new Matrix();
        if (w <= 0 || h <= 0) {
            return matrix;
        }
        float scale = Math.max(rect.width() / w, rect.height() / h);
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX() - w * scale / 2f, rect.centerY() - h * scale / 2f);
        return matrix;
    }

    /**
     * The smallest scale at which the photo, turned as it is now, still covers the cell: the cell's
     * corners turned back by the photo's rotation give the box the photo must fill.
     */
    public static float computeMinScale(PieceImage piece) {
        Drawable drawable = piece.drawable;
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(-piece.getRotation());
        float[] pts = createPoints(piece.piece.getCorners());
        matrix.mapPoints(pts);
        RectF box = toRect(pts);
        return Math.max(box.width() / drawable.getIntrinsicWidth(), box.height() / drawable.getIntrinsicHeight());
    }

    public static float getScale(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public static float[] createPoints(PointF[] corners) {
        float[] pts = new float[corners.length * 2];
        for (int i = 0; i < corners.length; i++) {
            pts[i * 2] = corners[i].x;
            pts[i * 2 + 1] = corners[i].y;
        }
        return pts;
    }

    public static RectF toRect(float[] pts) {
        RectF r = new RectF(pts[0], pts[1], pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) {
            r.union(pts[i], pts[i + 1]);
        }
        return r;
    }

    private PieceUtils() {
    }
}
