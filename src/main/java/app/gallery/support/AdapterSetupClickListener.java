/*
 * Switches the activity from its folder list to the items of the tapped folder. A new ItemAdapter
 * is built for the folderNames entry at the stored position and set on subRecyclerView. Only then
 * is mainRecyclerView hidden and subRecyclerView shown, so the list that appears already has its
 * data.
 */
package app.gallery.support;

import android.view.View;

import com.allafen.gallery.Activity.ThingsActivity;

/**
 * Drilldown click handler for switching from folders to media items.
 */
public final class AdapterSetupClickListener implements View.OnClickListener {
    public final ThingsActivity.FolderAdapter holder;
    public final int position;

    public AdapterSetupClickListener(ThingsActivity.FolderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ThingsActivity.FolderAdapter holder = this.holder;
        int i = this.position;
        holder.activity.itemAdapter = holder.activity.new ItemAdapter(holder.activity.getApplicationContext(), holder.activity.folderNames.get(i));
        holder.activity.subRecyclerView.setAdapter(holder.activity.itemAdapter);
        holder.activity.mainRecyclerView.setVisibility(View.GONE);
        holder.activity.subRecyclerView.setVisibility(View.VISIBLE);
    }
}
