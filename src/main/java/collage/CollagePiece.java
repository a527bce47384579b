package collage;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A collage layout: the view's area cut by lines into cells (areas), one photo per cell. A subclass
 * cuts the whole area in layout(); cells are then ordered top to bottom, left to right.
 */
public abstract class CollagePiece {
    /** Line directions: a horizontal line cuts a cell into top and bottom, a vertical one into left and right. */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    public final RectF bounds = new RectF(0, 0, 1, 1);
    public final ArrayList<Area> areas = new ArrayList<>();

    public abstract void layout();

    /** Lays the cells out again in the given outer area. */
    public void setBounds(RectF rect) {
        bounds.set(rect);
        areas.clear();
        areas.add(new Area(rect));
        layout();
        Collections.sort(areas, (a, b) -> {
            float ay = Math.round(a.getBounds().top), by = Math.round(b.getBounds().top);
            if (ay != by) {
                return Float.compare(ay, by);
            }
            return Float.compare(a.getBounds().left, b.getBounds().left);
        });
    }

    public int getPieceSize() {
        if (areas.isEmpty()) {
            setBounds(bounds);
        }
        return areas.size();
    }

    public Area getArea(int index) {
        getPieceSize();
        return areas.get(index);
    }

    /**
     * Cuts cell position in two. A horizontal line runs from the left side at startRatio of its
     * height to the right side at endRatio; a vertical one from the top side at startRatio of its
     * width to the bottom side at endRatio. The first part keeps the position, the second follows it.
     */
    public void cutLine(int position, int direction, float startRatio, float endRatio) {
        PointF[] c = areas.get(position).corners;
        Area first;
        Area second;
        if (direction == HORIZONTAL) {
            PointF a = Area.lerp(c[0], c[3], startRatio);
            PointF b = Area.lerp(c[1], c[2], endRatio);
            first = new Area(c[0], c[1], b, a);
            second = new Area(a, b, c[2], c[3]);
        } else {
            PointF a = Area.lerp(c[0], c[1], startRatio);
            PointF b = Area.lerp(c[3], c[2], endRatio);
            first = new Area(c[0], a, b, c[3]);
            second = new Area(a, c[1], c[2], b);
        }
        areas.set(position, first);
        areas.add(position + 1, second);
    }

    /** Cuts cell position into four by one horizontal and one vertical line crossing. */
    public void cutCross(int position, float hStart, float hEnd, float vStart, float vEnd) {
        PointF[] c = areas.get(position).corners;
        PointF left = Area.lerp(c[0], c[3], hStart);
        PointF right = Area.lerp(c[1], c[2], hEnd);
        PointF top = Area.lerp(c[0], c[1], vStart);
        PointF bottom = Area.lerp(c[3], c[2], vEnd);
        PointF mid = Area.intersect(new float[]{left.x, left.y, right.x - left.x, right.y - left.y},
                new float[]{top.x, top.y, bottom.x - top.x, bottom.y - top.y});
        areas.set(position, new Area(c[0], top, mid, left));
        areas.add(position + 1, new Area(top, c[1], right, mid));
        areas.add(position + 2, new Area(left, mid, bottom, c[3]));
        areas.add(position + 3, new Area(mid, right, c[2], bottom));
    }

    /** Cuts cell position into an even grid of (hLines + 1) rows and (vLines + 1) columns. */
    public void cutGrid(int position, int hLines, int vLines) {
        PointF[] c = areas.get(position).corners;
        int rows = hLines + 1;
        int cols = vLines + 1;
        areas.remove(position);
        int at = position;
        for (int r = 0; r < rows; r++) {
            for (int k = 0; k < cols; k++) {
                areas.add(at++, new Area(grid(c, (float) k / cols, (float) r / rows),
                        grid(c, (float) (k + 1) / cols, (float) r / rows),
                        grid(c, (float) (k + 1) / cols, (float) (r + 1) / rows),
                        grid(c, (float) k / cols, (float) (r + 1) / rows)));
            }
        }
    }

    // bilinear point of a quad at (u across, v down)
    private static PointF grid(PointF[] c, float u, float v) {
        PointF top = Area.lerp(c[0], c[1], u);
        PointF bottom = Area.lerp(c[3], c[2], u);
        return Area.lerp(top, bottom, v);
    }
}
