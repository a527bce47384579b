package app.decor;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.photo.PhotoView;

import java.util.LinkedList;

/**
 * Reuses page holders. A destroyed page's holder goes into a queue and is handed out again before
 * any new one is created.
 */
public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.PageHolder> extends f0.do__2 {
    public final LinkedList recycled = new LinkedList();
    public final SparseArray<VH> activeViews = new SparseArray<>();

    @Override
    public final Object try__3(ViewGroup container, int position) {
        RecyclingPagerAdapter.PageHolder holder = (RecyclingPagerAdapter.PageHolder) this.recycled.poll();
        if (holder == null) {
            holder = this.createView(container);
        }

        // activeViews maps each shown position to its holder, and the entry is removed when the
        // page is destroyed.
        this.activeViews.put(position, (VH) holder);
        container.addView(holder.view, null);
        // Binding happens after the view is attached to the container.
        this.bindView((VH) holder, position);
        return holder;
    }

    @Override
    public final void do__5(ViewGroup container, int position, Object o) {
        RecyclingPagerAdapter.PageHolder holder = (RecyclingPagerAdapter.PageHolder) o;
        this.activeViews.remove(position);
        container.removeView(holder.view);
        this.recycled.offer(holder);
        // The holder is already back in the pool when onViewRecycled runs.
        this.onViewRecycled((VH) holder);
    }

    @Override
    public final boolean case__4(View view, Object o) {
        // A page is matched to its object through the holder's root view.
        return ((RecyclingPagerAdapter.PageHolder) o).view == view;
    }

    @Override
    public final int new__4() {
        return -2;
    }

    public abstract void bindView(final VH holder, final int position);

    public abstract void onViewRecycled(final VH holder);

    public abstract VH createView(final ViewGroup container);

    public static class PageHolder {
        public final View view;

        public PageHolder(PhotoView photoView) {
            this.view = photoView;
        }
    }
}
