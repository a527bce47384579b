/*
 * Handles a tap on one row of VaultViewrActivity's slideshow duration list. It stores the row's
 * position as slideshowSeconds, whitens that row's text, shows the seconds and close buttons, and
 * hides the list.
 */
package com.allafen.gallery.Activity;

import android.view.View;

import com.allafen.gallery.R;

public final class VaultViewerTabClickListener implements View.OnClickListener {
    public final int index;
    public final VaultViewrActivity.DurationAdapter.DurationViewHolder holder;
    public final VaultViewrActivity.DurationAdapter host;

    public VaultViewerTabClickListener(VaultViewrActivity.DurationAdapter tabHolder, int i, VaultViewrActivity.DurationAdapter.DurationViewHolder tabItem) {
        this.host = tabHolder;
        this.index = i;
        this.holder = tabItem;
    }

    @Override
    public final void onClick(View view) {
        VaultViewrActivity vaultViewrActivity = host.outer;
        // The stored value is the position itself, so the first row sets 0.
        vaultViewrActivity.slideshowSeconds = this.index;
        holder.durationText.setTextColor(vaultViewrActivity.getResources().getColor(R.color.white));
        host.outer.secondsButton.setVisibility(View.VISIBLE);
        host.outer.closeButton.setVisibility(View.VISIBLE);
        host.outer.durationList.setVisibility(View.GONE);
        // Called last, so rows the adapter rebinds read the updated slideshowSeconds.
        host.notifyDataSetChanged();
    }
}
