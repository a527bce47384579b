/*
 * Shows one child view per adapter item and cycles through them with scroll-in and scroll-out
 * animations. The constructor reads the flip interval and animation duration from styled
 * attributes, loads the two animations and posts a delayed start after 4000 ms. setAdapter moves
 * the data observer to the new adapter. Data callbacks and setAdapter all rebuild the children
 * through refreshViews, which then restarts flipping.
 */
package com.allafen.gallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.allafen.gallery.R;

import styleable.StyleableAttrs;
import v4.FlipStarter;

public class VerticalScrollLayout extends ViewFlipper {

    public ListAdapter adapter;
    public boolean customDuration = false;
    public int flipInterval = 4000;
    public int animationDuration = 500;

    public int currentIndex = INITIAL_INDEX;

    /**
     * Both callbacks rebuild every child, so after any change in a non-empty adapter the child
     * count matches the adapter count.
     */
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public final void onChanged() {
            refreshViews();
            System.out.println(" ====== >>>>> onChanged");
        }

        @Override
        public final void onInvalidated() {
            refreshViews();
            System.out.println(" ====== >>>>> onInvalidated");
        }
    };

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indices: 0 = animation duration, 1 = use custom duration, 2 = flip interval
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.VerticalScrollLayout);
        animationDuration = a.getInt(0, animationDuration);
        customDuration = a.getBoolean(1, false);
        flipInterval = a.getInt(2, flipInterval);
        a.recycle();

        setFlipInterval(flipInterval);

        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scroll_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scroll_out);
        // The attribute duration replaces the resource durations only when the custom flag is
        // true; otherwise both animations keep the timing defined in their resources.
        if(customDuration) {
            in.setDuration(animationDuration);
            out.setDuration(animationDuration);
        }

        setInAnimation(in);
        setOutAnimation(out);
        // The delay is fixed at 4000 ms and does not follow flipInterval.
        new Handler().postDelayed(new FlipStarter(this), 4000);
    }

    /**
     * The old adapter is detached first so it stops calling refreshViews on this layout; passing
     * null only detaches.
     */
    public void setAdapter(ListAdapter adapter) {
        if(this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;

        if(null != this.adapter) {
            this.adapter.registerDataSetObserver(dataObserver);
        }

        refreshViews();
    }

    public final void refreshViews() {
        // A null or empty adapter returns early, leaving any existing children and the flipping
        // state untouched.
        if(adapter == null || adapter.getCount() == 0) {
            // Nothing to do
            return;
        }

        removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // getView gets a null convertView, so no old child is reused; a null result throws and
            // stops the rebuild partway.
            View child = adapter.getView(i, null, this);
            if(null == child) {
                throw new NullPointerException("View can't be null");
            }
            addView(child);
        }

        startFlipping();
    }

    public static final int INITIAL_INDEX = 0;
}
