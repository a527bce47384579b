/*
 * Applies a tapped slide-duration row: saves its seconds on the activity, swaps the duration list
 * back for the seconds and close icons, and rebinds every row so their colours follow the new
 * value.
 */
package com.allafen.gallery.GooglePlace;

import android.view.View;

import com.allafen.gallery.R;

public final class DurationClickListener implements View.OnClickListener {
    public final PlaceViewrActivity.DurationAdapter adapter;
    public final PlaceViewrActivity.DurationAdapter.DurationViewHolder holder;
    /**
     * Holds the row's seconds value, not its row index: the "3 Sec." row stores 3.
     */
    public final int position;

    public DurationClickListener(PlaceViewrActivity.DurationAdapter durationAdapter , final int sld , final PlaceViewrActivity.DurationAdapter.DurationViewHolder dvh) {
        adapter     = durationAdapter;
        position    = sld;
        holder      = dvh;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.slideDuration = position;
        holder.durationText.setTextColor(adapter.activity.getResources().getColor(R.color.white));
        adapter.activity.secondsIcon.setVisibility(View.VISIBLE);
        adapter.activity.closeIcon.setVisibility(View.VISIBLE);
        adapter.activity.durationList.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
 };
