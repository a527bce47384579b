// Stands in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar, not served): a small working
// two-thumb range bar over [minValue, maxValue] with Long values, an optional fixed gap that moves
// both thumbs together, and the change / final-value listeners. Called members only.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private float minValue, maxValue = 100f, minStartValue, maxStartValue = 100f, fixGap;
    /** The selected range as fractions 0..1 of [minValue, maxValue]. */
    private double normalizedMin, normalizedMax = 1d;
    private int pressed; // 0 none, 1 min thumb, 2 max thumb
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10f * context.getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** A gap above 0 keeps the range exactly this wide; dragging either thumb moves both. */
    public CrystalRangeSeekbar setFixGap(float value) {
        fixGap = value;
        return this;
    }

    /** Puts the thumbs at the start values (or the fixed gap) and tells the change listener. */
    public void apply() {
        normalizedMin = toNormalized(minStartValue);
        normalizedMax = Math.max(normalizedMin, toNormalized(maxStartValue));
        if (fixGap > 0) {
            double gap = Math.min(1d, fixGap / range());
            normalizedMax = Math.min(1d, normalizedMin + gap);
            normalizedMin = normalizedMax - gap;
        }
        notifyChange();
        invalidate();
    }

    public Number getSelectedMinValue() {
        return Math.round(minValue + normalizedMin * range());
    }

    public Number getSelectedMaxValue() {
        return Math.round(minValue + normalizedMax * range());
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalListener = listener;
    }

    private float range() {
        return maxValue - minValue <= 0 ? 1f : maxValue - minValue;
    }

    private double toNormalized(float value) {
        return Math.max(0d, Math.min(1d, (value - minValue) / range()));
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - barLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = barLeft();
        float width = barWidth();
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, cy, left + width, cy, paint);
        float x1 = left + (float) normalizedMin * width;
        float x2 = left + (float) normalizedMax * width;
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawLine(x1, cy, x2, cy, paint);
        canvas.drawCircle(x1, cy, thumbRadius, paint);
        canvas.drawCircle(x2, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double x = Math.max(0d, Math.min(1d, (event.getX() - barLeft()) / barWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = Math.abs(x - normalizedMin) <= Math.abs(x - normalizedMax) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                pressed = 0;
                if (finalListener != null) {
                    finalListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(double x) {
        if (pressed == 0) {
            return;
        }
        if (fixGap > 0) {
            double gap = normalizedMax - normalizedMin;
            double start = pressed == 1 ? x : x - gap;
            normalizedMin = Math.max(0d, Math.min(1d - gap, start));
            normalizedMax = normalizedMin + gap;
        } else if (pressed == 1) {
            normalizedMin = Math.min(x, normalizedMax);
        } else {
            normalizedMax = Math.max(x, normalizedMin);
        }
        notifyChange();
        invalidate();
    }
}
