/*
 * A ViewPager adapter that reuses page holders: destroyed pages go into the recycled queue and are
 * taken back out before any new holder is created. Subclasses supply createView, bindView and
 * onViewRecycled, and activeViews maps each on-screen position to its holder. Returning
 * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, which then cycle
 * through the queue.
 */
package app.decor;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.photo.PhotoView;

import java.util.LinkedList;

public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.PageHolder> extends PagerAdapter {
    public final LinkedList recycled = new LinkedList();
    public final SparseArray<VH> activeViews = new SparseArray<>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // poll returns null when the queue is empty, which is the only case where createView runs.
        RecyclingPagerAdapter.PageHolder holder = (RecyclingPagerAdapter.PageHolder) this.recycled.poll();
        if (holder == null) {
            holder = this.createView(container);
        }

        this.activeViews.put(position, (VH) holder);
        container.addView(holder.view, null);
        this.bindView((VH) holder, position);
        return holder;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object o) {
        RecyclingPagerAdapter.PageHolder holder = (RecyclingPagerAdapter.PageHolder) o;
        this.activeViews.remove(position);
        container.removeView(holder.view);
        this.recycled.offer(holder);
        this.onViewRecycled((VH) holder);
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // The page object ViewPager keeps is the holder itself, so a view matches only its own
        // holder.
        return ((RecyclingPagerAdapter.PageHolder) o).view == view;
    }

    @Override
    public final int getItemPosition(Object o) {
        return POSITION_NONE;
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
