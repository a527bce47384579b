/*
 * Handles a tap on one row of ImgeViewrActivity's slideshow duration list. It saves the row's
 * position as slideShowDelay, whitens that row's text, shows the seconds and close icons, and
 * hides the list.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class ImageViewerTabClickListener implements View.OnClickListener {
    public final int index;
    public final ImgeViewrActivity.DurationAdapter.DurationViewHolder holder;
    public final ImgeViewrActivity.DurationAdapter host;

    public ImageViewerTabClickListener(ImgeViewrActivity.DurationAdapter tabHolder, int i, ImgeViewrActivity.DurationAdapter.DurationViewHolder tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        ImgeViewrActivity imgeViewrActivity = this.host.outer;
        // The position is kept unchanged, so tapping the second row sets slideShowDelay to 1.
        imgeViewrActivity.slideShowDelay = this.index;
        this.holder.durationText.setTextColor(imgeViewrActivity.getResources().getColor(R.color.white));
        this.host.outer.secondsIcon.setVisibility(View.VISIBLE);
        this.host.outer.closeIcon.setVisibility(View.VISIBLE);
        this.host.outer.durationList.setVisibility(View.GONE);
        // Runs after the activity state is set, so rows the adapter rebinds reflect the new delay.
        this.host.notifyDataSetChanged();
    }
}
