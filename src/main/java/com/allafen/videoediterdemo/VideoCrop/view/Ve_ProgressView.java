/*
 * Draws a circular progress indicator: a white circle inset by the padding dimension, then an arc
 * over it whose sweep matches the progress percentage. The arc's bounds come from onSizeChanged,
 * so onDraw relies on a size pass having run first. setProgress stores the value and triggers a
 * redraw.
 */
package com.allafen.videoediterdemo.VideoCrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.allafen.gallery.R;

public class Ve_ProgressView extends View {
    public Paint paint;
    public int progress;
    public RectF rect;
    public float padding;

    public Ve_ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.progress_width));
        padding = getContext().getResources().getDimension(R.dimen.padding);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.paint.setColor(Color.WHITE);
        // The circle is centred in the view with radius half the width minus padding; for example,
        // width 200 and padding 10 give centre 100 and radius 90.
        canvas.drawCircle(((((float) getWidth()) * 1.0f) / 2.0f), ((((float) getHeight()) * 1.0f) / 2.0f), ((((float) getWidth()) * 1.0f) / 2.0f) - this.padding, this.paint);
        // The colour is set on every draw because one paint serves both the circle and the arc.
        this.paint.setColor(-16777216);
        // progress is a percentage; the arc starts at the top of the circle
        canvas.drawArc(this.rect, 270.0f, ((((float) this.progress) * 1.0f) / 100.0f) * 360.0f, false, this.paint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        float inset = this.padding;
        // The bounds are inset by padding on each side, so width 200 and padding 10 give 10..190,
        // the same centre and radius as the circle when the view is square.
        this.rect = new RectF(inset, inset, ((float) getWidth()) - this.padding, ((float) getHeight()) - this.padding);
    }

    /**
     * The value is stored as given and invalidate schedules onDraw; for example, 25 sweeps 90
     * degrees clockwise from the top.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
