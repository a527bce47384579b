/*
 * Plays the video through a TextureView and draws a movable crop window over it. The window is
 * kept in frame pixels, so the result does not depend on the view's size. Until setFrameSize gives
 * a positive frame, onMeasure keeps the size it is given, no overlay is drawn and touches are
 * ignored. Drawing and touch both convert between frame and view through scale() and
 * windowOnScreen(), which fit the frame centred in the view. A drag is turned back into frame
 * pixels by dividing by the same scale, and getCropRect reads the window out in whole pixels.
 */
package com.allafen.videoediterdemo.VideoCrop.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the video fitted into the view with a crop window over it. The window is kept in the
 * video's own pixels (as displayed, after its rotation); the user drags it, or a corner to resize
 * it, free or at a fixed aspect ratio.
 */
public class Ve_CropVideoView extends FrameLayout {
    /**
     * A corner drag keeps width and height at least this many frame pixels, unless the room up to
     * the frame edge or the ratio adjustment leaves less.
     */
    private static final float MIN_SIZE = 32f;

    private final TextureView textureView;
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far in view pixels a touch may land from a window corner and still grab it.
     */
    private final float touchSlop;
    /** The frame size as displayed: width and height swap for a rotation of 90 or 270. */
    private int frameWidth;
    private int frameHeight;
    /** The crop window in frame pixels. */
    private final RectF crop = new RectF();
    private boolean fixedAspectRatio;
    private int ratioX = 1;
    private int ratioY = 1;
    // 0 none, 1 move, 2..5 corners: top-left, top-right, bottom-left, bottom-right
    private int dragMode;
    /**
     * Last touch position in view pixels; each move applies only the change since the previous
     * event.
     */
    private float lastX;
    private float lastY;

    public Ve_CropVideoView(Context context) {
        this(context, null);
    }

    public Ve_CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textureView = new TextureView(context);
        // The texture fills the view, and onMeasure shapes the view to the frame's aspect where it
        // can.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        border.setStrokeWidth(2 * density);
        // 24 dp converted to pixels.
        touchSlop = 24 * density;
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    /** The video's stored frame size and rotation; the crop window starts as the whole frame. */
    public void setFrameSize(int width, int height, int rotationDegrees) {
        // A 1920x1080 video at 90 degrees gives a frame 1080 wide and 1920 tall; 180 keeps
        // 1920x1080.
        boolean swap = rotationDegrees % 180 != 0;
        frameWidth = swap ? height : width;
        frameHeight = swap ? width : height;
        // Any new frame resets the window to the whole frame before the ratio is applied;
        // requestLayout is needed because the measured height depends on the frame.
        crop.set(0, 0, frameWidth, frameHeight);
        if (fixedAspectRatio) {
            applyRatio();
        }
        requestLayout();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            applyRatio();
        }
        invalidate();
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        if (fixedAspectRatio) {
            applyRatio();
        }
        invalidate();
    }

    /**
     * The crop window in frame pixels, packed the way ffmpeg's crop filter takes it: left and top
     * are the offset, right and bottom the width and height.
     */
    public Rect getCropRect() {
        // Crop (10.4, 20.6, 110.5, 220.6) gives x 10, y 21, width round(100.1) = 100, height 200.
        int x = Math.round(crop.left);
        int y = Math.round(crop.top);
        return new Rect(x, y, Math.round(crop.width()), Math.round(crop.height()));
    }

    /** The largest window of the chosen ratio, centred on the current one and inside the frame. */
    private void applyRatio() {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float ratio = ratioX / (float) ratioY;
        // Starts at full width and falls back to full height when that is too tall: a 1920x1080
        // frame at 1:1 gives height 1920 > 1080, so the window is 1080x1080.
        float width = frameWidth;
        float height = width / ratio;
        if (height > frameHeight) {
            height = frameHeight;
            width = height * ratio;
        }
        // The centre is clamped so the window stays inside the frame while staying as near the old
        // centre as it can; in the 1920x1080, 1:1 example cx lies in 540..1380, and 960 gives
        // (420, 0, 1500, 1080).
        float cx = Math.max(width / 2, Math.min(frameWidth - width / 2, crop.centerX()));
        float cy = Math.max(height / 2, Math.min(frameHeight - height / 2, crop.centerY()));
        crop.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (frameWidth > 0 && frameHeight > 0 && width > 0) {
            // The width is taken as given and the height is fitted to the frame: width 1080 with a
            // 1920x1080 frame gives round(607.5) = 608. It is capped by the given height unless
            // the mode is UNSPECIFIED, and both specs go to super as EXACTLY so the texture
            // matches.
            int fitted = Math.round(width * frameHeight / (float) frameWidth);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? fitted : Math.min(fitted, height);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** Pixels of the view per pixel of the frame, with the frame fitted and centred. */
    private float scale() {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return 1f;
        }
        // The smaller ratio makes the whole frame fit: a 1080x608 view and a 1920x1080 frame give
        // min(0.5625, 0.563) = 0.5625.
        return Math.min(getWidth() / (float) frameWidth, getHeight() / (float) frameHeight);
    }

    private RectF windowOnScreen() {
        float s = scale();
        // These offsets centre the fitted frame; in the example above ox = 0 and oy = (608 -
        // 607.5) / 2 = 0.25.
        float ox = (getWidth() - frameWidth * s) / 2;
        float oy = (getHeight() - frameHeight * s) / 2;
        return new RectF(ox + crop.left * s, oy + crop.top * s, ox + crop.right * s, oy + crop.bottom * s);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The video is drawn first, so the shade and border end up on top.
        super.dispatchDraw(canvas);
        if (frameWidth <= 0) {
            return;
        }
        RectF w = windowOnScreen();
        // Four strips shade around the window: above and below span the full width, and the side
        // strips fill only between top and bottom, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), w.top, shade);
        canvas.drawRect(0, w.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, w.top, w.left, w.bottom, shade);
        canvas.drawRect(w.right, w.top, getWidth(), w.bottom, shade);
        canvas.drawRect(w, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frameWidth <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF w = windowOnScreen();
                // Corners are tested before the inside, so a grab up to touchSlop outside the
                // window still resizes it. When the window is smaller than twice the slop, the
                // earlier test wins, starting with top-left. A touch missing the window returns
                // false, so this view gets no more events of that gesture.
                dragMode = near(x, w.left) && near(y, w.top) ? 2
                        : near(x, w.right) && near(y, w.top) ? 3
                        : near(x, w.left) && near(y, w.bottom) ? 4
                        : near(x, w.right) && near(y, w.bottom) ? 5
                        : w.contains(x, y) ? 1 : 0;
                lastX = x;
                lastY = y;
                if (dragMode != 0 && getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                float s = scale();
                // A view delta is divided by the scale to get frame pixels: at scale 0.5625, a 9
                // px move is 16 frame px.
                drag((x - lastX) / s, (y - lastY) / s);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                return true;
            default:
                return false;
        }
    }

    private boolean near(float a, float b) {
        return Math.abs(a - b) <= touchSlop;
    }

    private void drag(float dx, float dy) {
        if (dragMode == 1) {
            // A move is clamped so the window stays in the frame: left 10 with dx -30 moves by
            // only -10.
            dx = Math.max(-crop.left, Math.min(frameWidth - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(frameHeight - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        boolean left = dragMode == 2 || dragMode == 4;
        boolean top = dragMode == 2 || dragMode == 3;
        // The corner opposite the dragged one stays where it is.
        float ax = left ? crop.right : crop.left;
        float ay = top ? crop.bottom : crop.top;
        // Left and top corners shrink the size when dragged right or down. For top-left on (100,
        // 100, 500, 400) with dx 20, the width becomes 380 and the left edge lands at 500 - 380 =
        // 120.
        float width = Math.max(MIN_SIZE, crop.width() + (left ? -dx : dx));
        float height = Math.max(MIN_SIZE, crop.height() + (top ? -dy : dy));
        // The room is counted from the fixed corner: toward 0 for left or top corners, toward the
        // frame's size otherwise.
        width = Math.min(width, left ? ax : frameWidth - ax);
        height = Math.min(height, top ? ay : frameHeight - ay);
        if (fixedAspectRatio) {
            float ratio = ratioX / (float) ratioY;
            // Only the side that is too long is shortened, so the window never outgrows the caps
            // above: 400x200 at 1:1 becomes 200x200.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // The window is rebuilt from the fixed corner, extending left or up from it for left or
        // top corners.
        crop.set(left ? ax - width : ax, top ? ay - height : ay, left ? ax : ax + width, top ? ay : ay + height);
    }
}
