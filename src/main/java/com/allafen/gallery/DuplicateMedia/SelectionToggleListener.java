/*
 * Flips one row of the duplicate-music list between checked and unchecked. The listener reads the
 * check value of the row at the given position: "yes" in any letter case becomes "no", and every
 * other value becomes "yes". The row icon is then updated to match. The row must have a check
 * value, since it is read without a null test.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;

import com.allafen.gallery.R;

public final class SelectionToggleListener implements View.OnClickListener {
    public final int position;
    public final DuplacateMusicActivity.DuplicateAdapter adapter;
    public final DuplacateMusicActivity.DuplicateAdapter.ItemViewHolder holder;

    @Override
    public final void onClick(View view) {

        if (adapter.items.get(position).get("check").equalsIgnoreCase("yes")) {
            adapter.items.get(position).put("check", "no");
            holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
            return;
        }
        adapter.items.get(position).put("check", "yes");
        holder.selectionIcon.setImageResource(R.drawable.ic_selected);
    }

    public SelectionToggleListener(DuplacateMusicActivity.DuplicateAdapter musicAdapter, int i, DuplacateMusicActivity.DuplicateAdapter.ItemViewHolder mViewHolder) {
        this.adapter = musicAdapter;
        this.position = i;
        this.holder = mViewHolder;
    }
}
