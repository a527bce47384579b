/*
 * Range seek bar for trimming a video. Two thumbs mark left and right pixel positions on a
 * horizontal track, and the band between them is drawn in the selected colour with the outside in
 * the outside colour; an optional playback thumb can also be shown. Touch events choose which
 * thumb to drag and move its x. updateSelection then clamps both positions to the margins,
 * converts them to progress on the 0..maxValue scale and, if a listener is set, drives the crop
 * activity's player and time labels. Vertical offsets and thumb half-widths are only set in
 * onWindowFocusChanged, so any drawing before that uses their zero defaults.
 */
package com.allafen.videoediterdemo.VideoCrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.util.Util;

public class Ve_VideoSliceSeekBarH extends AppCompatImageView {
    public int centerY;
    public int topY;
    public int bottomY;
    /**
     * Half the track height: the band spans from centre minus this to centre plus this.
     */
    public int rangeInset = 3;
    /**
     * Gap in progress units that setLeftProgress and setRightProgress keep between the two ends.
     */
    public int progressMinDiff;
    public int selectedColor;

    public Bitmap centerThumb;

    public int halfCenterThumbWidth;

    // 0 = none, 1 = left thumb, 2 = right thumb
    public int selectedThumb = 0;

    public int thumbY = 0;
    public Bitmap leftThumb;


    public Bitmap rightThumb;


    public int outsideColor;

    public Paint paint;
    public Paint bitmapPaint;

    public boolean sliceBlocked;

    public boolean showCenterThumb;


    public int centerX;
    /**
     * leftX and rightX are the source positions in pixels; progress values are derived from them
     * in updateSelection.
     */
    public int leftX;
    public int rightX;
    public int thumbHalfWidth;
    public int horizontalMargin;
    /**
     * These progress values are only recomputed inside updateSelection when a listener is set, so
     * without one they keep their initial 0.
     */
    public long leftProgress;
    public long rightProgress;
    public long maxValue = 100L;
    /**
     * updateSelection casts this listener to Ve_VideoCropActivity, so it has to be that activity.
     */
    public OnRangeSeekListener listener;

    /**
     * The interface declares no methods and is only used as the listener's type.
     */
    public interface OnRangeSeekListener {


    }

    /**
     * The same drawable is decoded for the left, right and centre thumbs.
     */
    public Ve_VideoSliceSeekBarH(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
        this.selectedColor = getResources().getColor(R.color.ve_txt_color);
        this.centerThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_3);
        this.outsideColor = getResources().getColor(android.R.color.black);
        this.horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.default_margin);
        this.bitmapPaint = new Paint();
        this.leftThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_3);
        this.rightThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_3);
        this.progressMinDiff = 15;


    }


    /**
     * Maps progress linearly onto the width minus both margins, then shifts it by the left margin;
     * width 1000, margin 50, max 100 and progress 25 give 900/100*25 = 225, plus 50 = 275.
     */
    public final int progressToX(long progress) {
        return (int) ((((double) getWidth()) - (((double) this.horizontalMargin) * 2.0)) / ((double) this.maxValue) * progress) + this.horizontalMargin;
    }

    public long getLeftProgress() {
        return this.leftProgress;
    }

    public long getRightProgress() {
        return this.rightProgress;
    }

    public int getSelectedThumb() {
        return this.selectedThumb;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(this.outsideColor);
        // The outside strips run from the left margin to leftX and from rightX to the right
        // margin; the selected band fills the space between them.
        canvas.drawRect(new Rect(this.horizontalMargin, this.topY, this.leftX, this.bottomY), this.paint);
        canvas.drawRect(new Rect(this.rightX, this.topY, getWidth() - this.horizontalMargin, this.bottomY), this.paint);
        this.paint.setColor(this.selectedColor);
        canvas.drawRect(new Rect(this.leftX, this.topY, this.rightX, this.bottomY), this.paint);
        // While the slice is blocked, the thumbs are hidden; each bitmap is offset by half its
        // width so that its centre sits on leftX or rightX.
        if (!this.sliceBlocked) {
            Canvas canvas2 = canvas;
            canvas2.drawBitmap(this.leftThumb, (float) (this.leftX - this.thumbHalfWidth), (float) this.thumbY, this.bitmapPaint);
            canvas2.drawBitmap(this.rightThumb, (float) (this.rightX - this.thumbHalfWidth), (float) this.thumbY, this.bitmapPaint);
        }
        if (this.showCenterThumb) {
            canvas.drawBitmap(this.centerThumb, (float) (this.centerX - this.halfCenterThumbWidth), (float) this.centerY, this.bitmapPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.sliceBlocked) {
            int x = (int) motionEvent.getX();
            int action = motionEvent.getAction();
            // 0 = down, 1 = up, 2 = move
            if (action != 0) {
                if (action != 1) {
                    // During a move, dragging a thumb into the other thumb's reach drops the
                    // selection, so the thumbs cannot cross. For example, with leftX 200 and
                    // half-width 20, a right thumb dragged to 215 is released, and dragging stays
                    // stopped until the next down.
                    if (action == 2) {
                        int left = this.leftX;
                        int halfWidth = this.thumbHalfWidth;
                        if ((x <= left + halfWidth && this.selectedThumb == 2) || (x >= this.rightX - halfWidth && this.selectedThumb == 1)) {
                            this.selectedThumb = 0;
                        }
                        // Selection 2 moves rightX and selection 1 moves leftX; selection 0 moves
                        // neither.
                        if (this.selectedThumb == 2) {
                            this.rightX = x;
                        } else if (this.selectedThumb == 1) {

                            this.leftX = x;
                        }
                    }
                } else {

                    // On release, no thumb is selected, so later moves have no effect.
                    this.selectedThumb = 0;
                }
            } else {
                // On down, a touch on or left of the left thumb selects it. A touch on or right of
                // the right thumb selects the right one. Between them, the right thumb wins when x
                // lies past the midpoint minus half a thumb; with left 100, right 500 and half 20,
                // that point is 280, so x 320 picks the right thumb and x 250 the left.
                int left = this.leftX;
                int halfWidth = this.thumbHalfWidth;
                if ((x < left - halfWidth || x > left + halfWidth) && x >= left - halfWidth) {
                    int right = this.rightX;
                    if ((x >= right - halfWidth && x <= right + halfWidth) || x > right + halfWidth
                            || ((x - left) + halfWidth >= (right - halfWidth) - x && (x - left) + halfWidth > (right - halfWidth) - x)) {
                        this.selectedThumb = 2;
                    } else {
                        this.selectedThumb = 1;
                    }
                } else {
                    this.selectedThumb = 1;
                }
            }
            // Runs after every event, including down, so clamping and listener updates follow each
            // touch.
            updateSelection();
        }

        // Returning true keeps the view receiving the rest of the gesture, even while blocked.
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!isInEditMode()) {
            // Raising the layout height takes effect on a later layout, so the getHeight calls
            // below still see the current height.
            if (this.leftThumb.getHeight() > getHeight()) {
                getLayoutParams().height = this.leftThumb.getHeight();
            }
            // Centres the thumb vertically; a height of 60 and a thumb height of 40 give 10.
            this.thumbY = (getHeight() / 2) - (this.leftThumb.getHeight() / 2);
            this.centerY = (getHeight() / 2) - (this.centerThumb.getHeight() / 2);
            this.thumbHalfWidth = this.leftThumb.getWidth() / 2;
            this.halfCenterThumbWidth = this.centerThumb.getWidth() / 2;
            // Both ends are reset to the full width only while either is still 0, so a range set
            // earlier survives focus changes.
            if (this.leftX == 0 || this.rightX == 0) {
                this.leftX = this.horizontalMargin;
                this.rightX = getWidth() - this.horizontalMargin;
            }

            progressToX((long) this.progressMinDiff);

            this.topY = (getHeight() / 2) - this.rangeInset;
            this.bottomY = (getHeight() / 2) + this.rangeInset;
            invalidate();
        }
    }

    /**
     * The left end moves only if it stays more than progressMinDiff below the stored
     * rightProgress; with rightProgress 100 and a gap of 15, 84 moves but 85 does not.
     * updateSelection runs either way.
     */
    public void setLeftProgress(long progress) {
        if (progress < this.rightProgress - ((long) this.progressMinDiff)) {
            this.leftX = progressToX(progress);
        }
        updateSelection();
    }

    /**
     * Thumbs are not repositioned; progress is recomputed from the current pixels on the next
     * updateSelection.
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
        progressToX((long) progressMinDiff);
    }

    /**
     * The right end moves only if it exceeds leftProgress by more than progressMinDiff; with
     * leftProgress 0, 16 moves but 15 does not.
     */
    public void setRightProgress(long progress) {
        if (progress > this.leftProgress + ((long) this.progressMinDiff)) {
            this.rightX = progressToX(progress);
        }
        updateSelection();
    }

    public void setSeekBarChangeListener(OnRangeSeekListener onRangeSeekListener) {
        this.listener = onRangeSeekListener;
    }

    /**
     * Besides hiding the thumbs, onTouchEvent ignores input while blocked.
     */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
        invalidate();
    }

    /** Shows the playback thumb at the given position while the slice plays. */
    public void videoPlayingProgress(long progress) {
        this.centerX = progressToX(progress);
        this.showCenterThumb = true;
        invalidate();
    }

    /** Hides the playback thumb. */
    public void removeVideoStatusThumb() {
        this.showCenterThumb = false;
        invalidate();
    }

    public final void updateSelection() {
        int left = this.leftX;
        int margin = this.horizontalMargin;
        // Clamps both ends into the range from the left margin to the width minus the margin.
        if (left < margin) {
            this.leftX = margin;
        }
        if (this.rightX < margin) {
            this.rightX = margin;
        }
        if (this.leftX > getWidth() - this.horizontalMargin) {
            this.leftX = getWidth() - this.horizontalMargin;
        }
        if (this.rightX > getWidth() - this.horizontalMargin) {
            this.rightX = getWidth() - this.horizontalMargin;
        }
        invalidate();
        if (this.listener != null) {
            // Inverse of progressToX, multiplying before dividing so integer division loses less;
            // leftX 275 with width 1000, margin 50 and max 100 gives 100*225/900 = 25.
            this.leftProgress = (this.maxValue * ((long) (this.leftX - this.horizontalMargin))) / ((long) (getWidth() - (this.horizontalMargin * 2)));
            this.rightProgress = (this.maxValue * ((long) (this.rightX - this.horizontalMargin))) / ((long) (getWidth() - (this.horizontalMargin * 2)));
            long right = this.rightProgress;
            OnRangeSeekListener onRangeSeekListener = this.listener;
            long leftProgressValue = this.leftProgress;
            Ve_VideoCropActivity ve_VideoCropActivity = (Ve_VideoCropActivity) onRangeSeekListener;
            // Playback seeks only while the left thumb is being dragged, and progress is passed as
            // a position in milliseconds.
            if (ve_VideoCropActivity.sliceSeekBar.getSelectedThumb() == 1) {
                SimpleExoPlayer drawer = ve_VideoCropActivity.playerController.player;
                drawer.seekTo(drawer.getCurrentWindowIndex(), leftProgressValue);
            }

            // The duration label shows the right end and the progress label shows the left end,
            // both formatted as times from milliseconds.
            ve_VideoCropActivity.durationText.setText(Util.getStringForTime(ve_VideoCropActivity.formatBuilder, ve_VideoCropActivity.formatter, right));
            ve_VideoCropActivity.progressText.setText(Util.getStringForTime(ve_VideoCropActivity.formatBuilder, ve_VideoCropActivity.formatter, leftProgressValue));
        }
    }
}
