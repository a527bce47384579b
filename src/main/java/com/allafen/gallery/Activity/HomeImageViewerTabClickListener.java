/*
 * Handles a tap on one row of HomeImgeViewrActivity's slideshow duration list. It records that
 * row's position as slideDurationSeconds, turns the row's text white, shows the seconds and close
 * buttons, and hides the duration recycler.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class HomeImageViewerTabClickListener implements View.OnClickListener {
    public final int index;
    public final HomeImgeViewrActivity.DurationAdapter.DurationViewHolder holder;
    public final HomeImgeViewrActivity.DurationAdapter host;

    public HomeImageViewerTabClickListener(HomeImgeViewrActivity.DurationAdapter tabHolder, int i, HomeImgeViewrActivity.DurationAdapter.DurationViewHolder tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        HomeImgeViewrActivity homeImgeViewrActivity = this.host.outer;
        // The raw adapter position is stored, so the first row gives 0 and the fourth gives 3.
        homeImgeViewrActivity.slideDurationSeconds = this.index;
        this.holder.durationText.setTextColor(homeImgeViewrActivity.getResources().getColor(R.color.white));
        this.host.outer.secondsButton.setVisibility(View.VISIBLE);
        this.host.outer.closeButton.setVisibility(View.VISIBLE);
        this.host.outer.durationRecycler.setVisibility(View.GONE);
        // Notified last, after the activity fields change, so rebound rows see the new value.
        this.host.notifyDataSetChanged();
    }
}
