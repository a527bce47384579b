package collage;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One cell of a collage layout: a convex quadrilateral given by its corners in clockwise order
 * (left-top, right-top, right-bottom, left-bottom). Slant lines make the sides slope; straight
 * lines keep it a rectangle.
 */
public final class Area {
    public final PointF[] corners = new PointF[4];

    public Area(PointF leftTop, PointF rightTop, PointF rightBottom, PointF leftBottom) {
        corners[0] = leftTop;
        corners[1] = rightTop;
        corners[2] = rightBottom;
        corners[3] = leftBottom;
    }

    public Area(RectF rect) {
        this(new PointF(rect.left, rect.top), new PointF(rect.right, rect.top),
                new PointF(rect.right, rect.bottom), new PointF(rect.left, rect.bottom));
    }

    public PointF[] getCorners() {
        return corners;
    }

    public float getCenterX() {
        return (corners[0].x + corners[1].x + corners[2].x + corners[3].x) / 4f;
    }

    public float getCenterY() {
        return (corners[0].y + corners[1].y + corners[2].y + corners[3].y) / 4f;
    }

    public RectF getBounds() {
        RectF r = new RectF(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
        for (PointF p : corners) {
            r.union(p.x, p.y);
        }
        return r;
    }

    public boolean contains(float x, float y) {
        // Convex and clockwise on screen (y down): inside means on the right of no edge.
        for (int i = 0; i < 4; i++) {
            PointF a = corners[i];
            PointF b = corners[(i + 1) % 4];
            if ((b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Corners moved inward by padding: every side shifts along its inward normal. */
    public PointF[] inset(float padding) {
        if (padding <= 0) {
            return corners;
        }
        float[][] lines = new float[4][];
        for (int i = 0; i < 4; i++) {
            PointF a = corners[i];
            PointF b = corners[(i + 1) % 4];
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float len = (float) Math.hypot(dx, dy);
            if (len == 0) {
                return corners;
            }
            float nx = -dy / len * padding;
            float ny = dx / len * padding;
            lines[i] = new float[]{a.x + nx, a.y + ny, dx, dy};
        }
        PointF[] out = new PointF[4];
        for (int i = 0; i < 4; i++) {
            // corner i is where the side ending in it (i - 1) meets the side starting at it (i)
            out[i] = intersect(lines[(i + 3) % 4], lines[i]);
            if (out[i] == null) {
                return corners;
            }
        }
        return out;
    }

    /** Outline for drawing and clipping, inset by padding, corners rounded by radius. */
    public Path getPath(float padding, float radius) {
        PointF[] p = inset(padding);
        Path path = new Path();
        if (radius <= 0) {
            path.moveTo(p[0].x, p[0].y);
            for (int i = 1; i < 4; i++) {
                path.lineTo(p[i].x, p[i].y);
            }
            path.close();
            return path;
        }
        for (int i = 0; i < 4; i++) {
            PointF prev = p[(i + 3) % 4];
            PointF cur = p[i];
            PointF next = p[(i + 1) % 4];
            PointF in = toward(cur, prev, radius);
            PointF out = toward(cur, next, radius);
            if (i == 0) {
                path.moveTo(in.x, in.y);
            } else {
                path.lineTo(in.x, in.y);
            }
            path.quadTo(cur.x, cur.y, out.x, out.y);
        }
        path.close();
        return path;
    }

    // point at distance d from a toward b, at most half way
    private static PointF toward(PointF a, PointF b, float d) {
        float len = (float) Math.hypot(b.x - a.x, b.y - a.y);
        float t = len == 0 ? 0 : Math.min(d / len, 0.5f);
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    // lines as {x, y, dx, dy}
    static PointF intersect(float[] l1, float[] l2) {
        float cross = l1[2] * l2[3] - l1[3] * l2[2];
        if (Math.abs(cross) < 1e-6f) {
            return null;
        }
        float t = ((l2[0] - l1[0]) * l2[3] - (l2[1] - l1[1]) * l2[2]) / cross;
        return new PointF(l1[0] + l1[2] * t, l1[1] + l1[3] * t);
    }

    static PointF lerp(PointF a, PointF b, float t) {
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }
}
