/*
 * Keeps an ordered list of stickers, each placed by its own matrix, and draws them above the child
 * views, with borders and corner icons unless dirty is set. On a touch down the target is chosen:
 * an icon of the current sticker first, else the topmost sticker under the finger; touches that
 * hit neither go on to the child views. Every gesture copies the sticker's matrix into downMatrix
 * when it begins and rebuilds from that copy on each move, so moves do not add up. mode records
 * which gesture is running, and icon drags are handed to the icon's iconEvent, such as one calling
 * zoomAndRotateCurrentSticker.
 */
package com.allafen.gallery.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;
import sticker.StickerIcon;

/**
 * A layer of stickers over its child views. A touch on a sticker makes it current; one finger
 * moves it, two fingers scale and turn it, and the icons at its corners act on it.
 */
public class StickerView extends FrameLayout {
    /**
     * Drawing order: later stickers paint over earlier ones, and stickerAt searches from the end
     * so the topmost one is hit first.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    /**
     * Drawn only at corners of the current sticker, each icon's gravity choosing the corner.
     */
    public final List<StickerIcon> icons = new ArrayList<>();
    /**
     * Null when nothing is selected; a touch down that misses every sticker and icon sets it back
     * to null.
     */
    public Sticker currentSticker;
    /** Draws the border of every sticker, not only the current one's. */
    public boolean showHandles;
    /** Keeps a moved sticker's centre inside the view. */
    public boolean locked;
    /** Leaves out borders and icons (set before the layer is captured); the next touch brings them back. */
    public boolean dirty;

    /**
     * DRAG moves with one finger, ZOOM pinches with two, and ICON hands moves to the touched icon.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix as it was when the gesture began.
     */
    private final Matrix downMatrix = new Matrix();
    private int mode = NONE;
    private StickerIcon currentIcon;
    /**
     * Gesture start state: the touch-down point, the pivot, and the distance and angle from the
     * pivot that later moves are compared with.
     */
    private float downX, downY, midX, midY, oldDistance, oldRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStrokeWidth(2f);
        // Translucent white: alpha 160 of 255.
        borderPaint.setAlpha(160);
    }

    public void setIcons(List<StickerIcon> icons) {
        // The list itself is copied, so later changes to the caller's list are not seen here.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * Adds the sticker scaled to half the view and placed by position: 1 centre, or the flags
     * 2 top, 4 bottom, 8 left, 16 right. It becomes the current sticker.
     */
    public void addStickerAt(Sticker sticker, int position) {
        float w = getWidth();
        float h = getHeight();
        // For a 1000×800 view and a 400×400 sticker, min(2.5, 2) / 2 gives scale 1, so the sticker
        // is 400×400, half the view's height.
        float scale = Math.min(w / sticker.getWidth(), h / sticker.getHeight()) / 2f;
        float sw = sticker.getWidth() * scale;
        float sh = sticker.getHeight() * scale;
        // Left wins over right and top over bottom when both are set; position 18 (top and right)
        // puts that sticker at 600, 0, and 1 centres it at 300, 200.
        float x = (position & 8) != 0 ? 0 : (position & 16) != 0 ? w - sw : (w - sw) / 2f;
        float y = (position & 2) != 0 ? 0 : (position & 4) != 0 ? h - sh : (h - sh) / 2f;
        // Reset, then postScale, then postTranslate: scaling happens about the origin first, so
        // the offset stays in view pixels.
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate(x, y);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    /** The stickers alone (no borders, icons or child views) on a transparent bitmap of the view's size. */
    public Bitmap getBitmap() {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out still gives a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    /** Mirrors the current sticker left to right about its centre. */
    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        // preScale mirrors in the sticker's own coordinates before its existing transform, so it
        // flips in place whatever its rotation and scale.
        currentSticker.matrix.preScale(-1f, 1f, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        // Tracks the mirrored state; a second flip clears it and mirrors back.
        currentSticker.flippedHorizontally = !currentSticker.flippedHorizontally;
        invalidate();
    }

    /** Scales and turns the current sticker about its centre as the touch moves from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Relies on midX, midY, oldDistance, oldRotation and downMatrix set by an icon's
        // ACTION_DOWN; a start distance of zero, from touching exactly at the centre, would divide
        // by zero.
        if (currentSticker == null || oldDistance == 0) {
            return;
        }
        float distance = (float) Math.hypot(event.getX() - midX, event.getY() - midY);
        float rotation = (float) Math.toDegrees(Math.atan2(event.getY() - midY, event.getX() - midX));
        currentSticker.matrix.set(downMatrix);
        // A touch that went down 100 px from the centre and is now 150 px away scales by 1.5;
        // moving from 0° to 90° around the centre turns it 90°.
        currentSticker.matrix.postScale(distance / oldDistance, distance / oldDistance, midX, midY);
        currentSticker.matrix.postRotate(rotation - oldRotation, midX, midY);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers paint above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
            if (!dirty && (showHandles || sticker == currentSticker)) {
                // Corners come as x,y pairs; corners 0 and 3 are opposite, so the four lines are
                // the edges.
                float[] p = sticker.getMappedCorners();
                canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
                canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
                canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
                canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            }
        }
        // Icons are drawn after every sticker, so no sticker covers them.
        if (!dirty && currentSticker != null) {
            float[] p = currentSticker.getMappedCorners();
            for (StickerIcon icon : icons) {
                int g = icon.gravity;
                // gravity selects an x,y pair from the corners, so gravity 2 uses p[4] and p[5].
                icon.draw(canvas, p[g * 2], p[g * 2 + 1]);
            }
        }
    }

    private StickerIcon iconAt(float x, float y) {
        // No icon is hit while there is no current sticker or while icons are hidden.
        if (currentSticker == null || dirty) {
            return null;
        }
        for (StickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // only touches on a sticker or an icon are taken from the child views
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Returning true takes the rest of the gesture from the children to onTouchEvent;
            // false leaves it with them.
            return iconAt(event.getX(), event.getY()) != null || stickerAt(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch brings borders and icons back.
                dirty = false;
                downX = x;
                downY = y;
                currentIcon = iconAt(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    // For an icon the pivot is the sticker's centre, and the start distance and
                    // angle are the finger's from it.
                    float[] c = currentSticker.getMappedCenter();
                    midX = c[0];
                    midY = c[1];
                    oldDistance = (float) Math.hypot(x - midX, y - midY);
                    oldRotation = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
                    downMatrix.set(currentSticker.matrix);
                    if (currentIcon.iconEvent != null) {
                        currentIcon.iconEvent.onStickerTouch(this, event);
                    }
                } else {
                    // A touch off the icons selects the topmost sticker underneath, or clears the
                    // selection.
                    currentSticker = stickerAt(x, y);
                    if (currentSticker == null) {
                        mode = NONE;
                        invalidate();
                        // Returning false on ACTION_DOWN means the rest of this gesture is not
                        // delivered here.
                        return false;
                    }
                    mode = DRAG;
                    downMatrix.set(currentSticker.matrix);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag or an icon drag into a pinch that pivots on the
                // midpoint of the first two pointers.
                if (currentSticker != null && event.getPointerCount() >= 2) {
                    mode = ZOOM;
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    oldRotation = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                    // Copied again so the pinch starts from where the drag left the sticker.
                    downMatrix.set(currentSticker.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && currentSticker != null) {
                    currentSticker.matrix.set(downMatrix);
                    // The offset is from the touch-down point, not from the last move, using the
                    // first pointer's position.
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    if (locked) {
                        float[] c = currentSticker.getMappedCenter();
                        // The shift that brings the centre back inside: with width 1000, centre x
                        // 1050 gives −50, centre x −20 gives +20, and a centre inside gives 0.
                        float dx = Math.max(0, -c[0]) - Math.max(0, c[0] - getWidth());
                        float dy = Math.max(0, -c[1]) - Math.max(0, c[1] - getHeight());
                        currentSticker.matrix.postTranslate(dx, dy);
                    }
                    invalidate();
                } else if (mode == ZOOM && currentSticker != null && event.getPointerCount() >= 2 && oldDistance > 0) {
                    float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    float rotation = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(distance / oldDistance, distance / oldDistance, midX, midY);
                    currentSticker.matrix.postRotate(rotation - oldRotation, midX, midY);
                    invalidate();
                } else if (mode == ICON && currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onStickerMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ICON && currentIcon != null && currentIcon.iconEvent != null) {
                    // The icon's removeSticker call comes when the finger lifts, and only for a
                    // gesture that began on that icon.
                    currentIcon.iconEvent.removeSticker(this, event);
                }
                mode = NONE;
                currentIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one finger ends the pinch; moves from the remaining finger do nothing
                // until a new touch down.
                mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
