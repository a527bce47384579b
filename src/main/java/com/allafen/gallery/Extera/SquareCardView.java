package com.allafen.gallery.Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Raw MeasureSpec ints are compared, mode bits first and size after, and the chosen spec is reused
 * for both axes.
 */
public class SquareCardView extends CardView {

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }    @Override   public  final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure both dimensions with the smaller spec to keep the view square
        if (widthMeasureSpec <= heightMeasureSpec) {                super.onMeasure(widthMeasureSpec, widthMeasureSpec);        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);        }    }}
