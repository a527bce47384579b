/*
 * Handles a tap on one row of FaceViewrActivity's slideshow duration list. It stores that row's
 * position as the activity's slide delay, turns the row's label white, shows the seconds and close
 * icons, and hides the list.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class FaceViewerTabClickListener implements View.OnClickListener {
    public final int index;
    public final FaceViewrActivity.DurationAdapter.DurationHolder holder;
    public final FaceViewrActivity.DurationAdapter host;

    public FaceViewerTabClickListener(FaceViewrActivity.DurationAdapter tabHolder, int i, FaceViewrActivity.DurationAdapter.DurationHolder tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        FaceViewrActivity faceViewrActivity = this.host.outer;
        // The adapter position is stored as is, so tapping the third row sets slideDelay to 2.
        faceViewrActivity.slideDelay = this.index;
        this.holder.durationText.setTextColor(faceViewrActivity.getResources().getColor(R.color.white));
        this.host.outer.secondsIcon.setVisibility(View.VISIBLE);
        this.host.outer.closeIcon.setVisibility(View.VISIBLE);
        this.host.outer.durationList.setVisibility(View.GONE);
        // Called after the activity state changes, so any row the adapter rebinds reads the new
        // delay.
        this.host.notifyDataSetChanged();
    }
}
