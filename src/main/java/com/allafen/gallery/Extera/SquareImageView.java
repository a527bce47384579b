package com.allafen.gallery.Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * MeasureSpec sizes are compared, an unspecified spec is never chosen over a constrained one, and
 * the chosen spec is reused for both axes.
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }    @Override   public  final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure both dimensions with the smaller spec to keep the view square
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec))) {                super.onMeasure(widthMeasureSpec, widthMeasureSpec);        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);        }    }}
