/*
 * Handles drag-to-reorder for the rows of the recent-queue dialog. Rows can only be dragged up or
 * down, and swiping is off. Each onMove swaps two entries in the host's recentQueue list and sets
 * the adapter's checked flag. onChildDraw raises the dragged row above its siblings and keeps its
 * old elevation in a view tag. clearView puts that elevation back, resets translation and alpha,
 * and rebinds all rows once if a move happened.
 */
package app.itemtouch;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.dialog.RecentQueueDialogFragment;
import androidx.core.view.ViewCompat;

import com.allafen.gallery.R;


public final class ElevationTouchCallback extends ItemTouchHelper.Callback {

    public final DragStateHolder dragStateHolder;

    /**
     * The adapter is stored as its DragStateHolder type, and the other methods cast it back to the
     * adapter.
     */
    public ElevationTouchCallback(RecentQueueDialogFragment.RecentQueueAdapter adapter) {
        this.dragStateHolder = adapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are zero, so only vertical drags start and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /** Moves the dragged entry in the dialog's list. */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        RecentQueueDialogFragment.RecentQueueAdapter adapter = (RecentQueueDialogFragment.RecentQueueAdapter) this.dragStateHolder;
        // The list swap and notifyItemMoved use the same pair of adapter positions, so the data
        // and the views stay in step.
        java.util.Collections.swap(((RecentQueueDialogFragment) adapter.host).recentQueue, source.getAdapterPosition(), target.getAdapterPosition());
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // This flag makes clearView rebind every row once the drag ends.
        adapter.checked = true;
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        int tagKey = R.id.item_touch_helper_previous_elevation;
        Object tag = view.getTag(tagKey);
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            ViewCompat.setElevation(view, floatValue);
        }
        // Clearing the tag lets the next drag's onChildDraw save a fresh elevation.
        view.setTag(tagKey, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        viewHolder.itemView.setAlpha(1.0f);

        // The holder is always the adapter passed to the constructor.
        RecentQueueDialogFragment.RecentQueueAdapter adapter = (RecentQueueDialogFragment.RecentQueueAdapter) this.dragStateHolder;
        // After a move the rows are bound again, so the positions their clicks captured are current.
        if (adapter.checked) {
            adapter.checked = false;
            adapter.notifyDataSetChanged();
        }

        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemReset();
        }
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View view = viewHolder.itemView;
        // An actionState of 1 is ItemTouchHelper.ACTION_STATE_SWIPE. That branch fades by
        // horizontal distance: a dX of half the width gives alpha 0.5.
        if (actionState != 1) {
            // This runs only on the first active frame, while no elevation is saved, so the
            // original value is saved just once per drag.
            if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                float elevation = ViewCompat.getElevation(view);
                int childCount = recyclerView.getChildCount();
                float maxElevation = 0.0f;
                for (int index = 0; index < childCount; index++) {
                    View childAt = recyclerView.getChildAt(index);
                    if (childAt != view) {
                        float elevation2 = ViewCompat.getElevation(childAt);
                        if (elevation2 > maxElevation) {
                            maxElevation = elevation2;
                        }
                    }
                }
                // For example, if the siblings have elevations 2 and 4, the dragged row gets 5 and
                // its old value goes into the tag.
                ViewCompat.setElevation(view, maxElevation + 1.0f);
                view.setTag(R.id.item_touch_helper_previous_elevation, Float.valueOf(elevation));
            }
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        } else {
            viewHolder.itemView.setAlpha(1.0f - (Math.abs(dX) / viewHolder.itemView.getWidth()));
            viewHolder.itemView.setTranslationX(dX);
        }
    }
}
