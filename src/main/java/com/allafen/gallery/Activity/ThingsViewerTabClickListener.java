/*
 * Handles a tap on one row of ThingsViewrActivity's slideshow duration list. It stores the row's
 * position as slideShowDelaySeconds, turns the row's label white, shows the seconds and close
 * buttons, and hides the duration list.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class ThingsViewerTabClickListener implements View.OnClickListener {
    public final int index;
    public final ThingsViewrActivity.DurationAdapter.DurationViewHolder holder;
    public final ThingsViewrActivity.DurationAdapter host;

    public ThingsViewerTabClickListener(ThingsViewrActivity.DurationAdapter tabHolder, int i, ThingsViewrActivity.DurationAdapter.DurationViewHolder tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        ThingsViewrActivity thingsViewrActivity = this.host.outer;
        // The adapter position is used directly, so tapping the fifth row sets 4.
        thingsViewrActivity.slideShowDelaySeconds = this.index;
        this.holder.label.setTextColor(thingsViewrActivity.getResources().getColor(R.color.white));
        this.host.outer.secondsButton.setVisibility(View.VISIBLE);
        this.host.outer.closeButton.setVisibility(View.VISIBLE);
        this.host.outer.durationList.setVisibility(View.GONE);
        // Notified after the activity fields change, so rebound rows see the new delay.
        this.host.notifyDataSetChanged();
    }
}
