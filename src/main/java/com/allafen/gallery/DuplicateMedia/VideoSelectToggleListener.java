/*
 * Flips one row of the duplicate-video grid between checked and unchecked. It changes the
 * adapter's items, which are the activity's own rows, so the flip decides what the delete button
 * removes. "yes" in any letter case becomes "no", every other value becomes "yes", and the tick
 * icon follows.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;

import com.allafen.gallery.R;

public final class VideoSelectToggleListener implements View.OnClickListener {
    public final int position;
    public final DuplacateVideoActivity.VideoAdapter adapter;
    public final DuplacateVideoActivity.VideoAdapter.VideoViewHolder holder;

    public VideoSelectToggleListener(DuplacateVideoActivity.VideoAdapter videoAdapter, int i, DuplacateVideoActivity.VideoAdapter.VideoViewHolder mViewHolder) {
        this.adapter = videoAdapter;
        this.position = i;
        this.holder = mViewHolder;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.items.get(position).get("check").equalsIgnoreCase("yes")) {
            adapter.items.get(position).put("check", "no");
            holder.txtSelect.setImageResource(R.drawable.ic_unselected);
            return;
        }
        adapter.items.get(position).put("check", "yes");
        holder.txtSelect.setImageResource(R.drawable.ic_selected);
    }
}
