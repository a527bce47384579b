package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

/**
 * Handles a tap on one slideshow duration tab; index is the tab's position.
 */
public final class ImageViewerTabClickListener1 implements View.OnClickListener {
    public final int index;
    public final ImgeViewrActivity1.ImageViewerTabHolder1.ImageViewerTabItem1 holder;
    public final ImgeViewrActivity1.ImageViewerTabHolder1 host;

    public ImageViewerTabClickListener1(ImgeViewrActivity1.ImageViewerTabHolder1 tabHolder, int i, ImgeViewrActivity1.ImageViewerTabHolder1.ImageViewerTabItem1 tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        ImgeViewrActivity1 imgeViewrActivity1 = this.host.outer;
        // The duration is the position itself, so tapping tab 2 stores 2.
        imgeViewrActivity1.slideDuration = this.index;
        this.holder.durationText.setTextColor(imgeViewrActivity1.getResources().getColor(R.color.white));
        this.host.outer.secondsIcon.setVisibility(View.VISIBLE);
        this.host.outer.closeIcon.setVisibility(View.VISIBLE);
        this.host.outer.durationList.setVisibility(View.GONE);
        // Called last, after the new duration and icon visibility are in place.
        this.host.refreshTab();
    }
}
