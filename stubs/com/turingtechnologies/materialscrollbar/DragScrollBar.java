// Stand-in for com.turingtechnologies.materialscrollbar.DragScrollBar (MaterialScrollBar, not
// served on Maven Central): a bar beside the RecyclerView of the same parent whose handle follows
// the list's scroll position; dragging it scrolls the list and shows the indicator's letter.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class DragScrollBar extends FrameLayout {
    private final View handle;
    private RecyclerView recyclerView;
    private AlphabetIndicator indicator;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, 48));
    }

    /** Attaches the indicator now if the bar is laid out, else after its first layout. */
    public DragScrollBar setIndicator(final AlphabetIndicator indicator, boolean addSpaceSide) {
        if (isLaidOut()) {
            attachIndicator(indicator);
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    removeOnLayoutChangeListener(this);
                    attachIndicator(indicator);
                }
            });
        }
        return this;
    }

    private void attachIndicator(AlphabetIndicator indicator) {
        if (this.indicator == null) {
            this.indicator = indicator;
            addView(indicator, new LayoutParams(96, 96));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is the RecyclerView sharing this bar's parent.
        if (recyclerView == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) parent.getChildAt(i);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView rv, int dx, int dy) {
                            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                            float fraction = range <= 0 ? 0f : rv.computeVerticalScrollOffset() / (float) range;
                            handle.setTranslationY(fraction * Math.max(0, getHeight() - handle.getHeight()));
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
                int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
                if (position >= 0) {
                    recyclerView.scrollToPosition(position);
                    handle.setTranslationY(fraction * Math.max(0, getHeight() - handle.getHeight()));
                    if (indicator != null) {
                        indicator.setElement(adapter, position);
                        indicator.setTranslationY(handle.getTranslationY());
                        indicator.setVisibility(VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indicator != null) {
                    indicator.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
