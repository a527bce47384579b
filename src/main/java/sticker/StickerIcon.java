package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A round handle drawn at one corner of the current sticker. gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom.
 */
public class StickerIcon {
    public static final float RADIUS = 30f;

    public final Drawable drawable;
    public final int gravity;
    public StickerEventListener iconEvent;
    /** Centre of the icon, set when it is drawn. */
    public float x;
    public float y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void draw(Canvas canvas, float cx, float cy) {
        x = cx;
        y = cy;
        if (drawable != null) {
            drawable.setBounds((int) (cx - RADIUS), (int) (cy - RADIUS), (int) (cx + RADIUS), (int) (cy + RADIUS));
            drawable.draw(canvas);
        }
    }

    public boolean contains(float px, float py) {
        return Math.hypot(px - x, py - y) <= RADIUS * 1.2f;
    }
}
