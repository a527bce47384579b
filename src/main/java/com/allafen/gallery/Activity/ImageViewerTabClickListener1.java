/*
 * Handles a tap on one row of ImgeViewrActivity1's slideshow duration list. It sets
 * durationInSeconds to that row's position, turns the row's text white, shows the seconds and
 * close buttons, and hides the duration recycler view.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class ImageViewerTabClickListener1 implements View.OnClickListener {
    public final int index;
    public final ImgeViewrActivity1.DurationAdapter.DurationViewHolder holder;
    public final ImgeViewrActivity1.DurationAdapter host;

    public ImageViewerTabClickListener1(ImgeViewrActivity1.DurationAdapter tabHolder, int i, ImgeViewrActivity1.DurationAdapter.DurationViewHolder tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        ImgeViewrActivity1 imgeViewrActivity1 = this.host.outer;
        // The value is the adapter position itself, so the top row yields 0 and the third row
        // yields 2.
        imgeViewrActivity1.durationInSeconds = this.index;
        this.holder.durationText.setTextColor(imgeViewrActivity1.getResources().getColor(R.color.white));
        this.host.outer.secondsButton.setVisibility(View.VISIBLE);
        this.host.outer.closeButton.setVisibility(View.VISIBLE);
        this.host.outer.durationRecyclerView.setVisibility(View.GONE);
        // Notified after the fields change, so rows the adapter rebinds read the new duration.
        this.host.notifyDataSetChanged();
    }
}
