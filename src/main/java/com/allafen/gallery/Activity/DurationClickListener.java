/*
 * Handles a tap on one duration row. It writes the row's position into slideShowDelaySec, turns
 * the row's label white, shows the seconds and close buttons, hides the duration list and asks the
 * adapter to rebind its rows. Everything except the label is reached through the adapter's
 * activity field.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class DurationClickListener implements View.OnClickListener {
    public final VideoViewrMyAlbumsActivity.DurationAdapter parentActivity;
    /**
     * Written unchanged into slideShowDelaySec when the row is tapped.
     */
    public final int position;
    public final VideoViewrMyAlbumsActivity.DurationAdapter.DurationViewHolder holder;

    public DurationClickListener(VideoViewrMyAlbumsActivity.DurationAdapter parentActivity, int position, VideoViewrMyAlbumsActivity.DurationAdapter.DurationViewHolder holder) {
        this.parentActivity = parentActivity;
        this.position = position;
        this.holder = holder;
    }



    @Override
    public final void onClick(View v) {
        // Set the selected duration
        parentActivity.activity.slideShowDelaySec = position;


        // Highlight the selected duration
        holder.durationLabel.setTextColor(parentActivity.activity.getResources().getColor(R.color.white));


        parentActivity.activity.secondsButton.setVisibility(View.VISIBLE);
        parentActivity.activity.closeButton.setVisibility(View.VISIBLE);
        parentActivity.activity.durationList.setVisibility(View.GONE);
        parentActivity.notifyDataSetChanged();
    }
}
