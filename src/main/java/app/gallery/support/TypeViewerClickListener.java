/*
 * Opens either the viewer or the grid for a type entry tapped in ThingsActivity1, choosing by the
 * activity's folderGridMode flag as read at click time.
 */
package app.gallery.support;

import android.content.Intent;
import android.view.View;

import com.allafen.gallery.Activity.ThingsActivity;
import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.Activity.ThingsViewrActivity;

/**
 * Click handler for opening a folder type either in grid mode or in the viewer.
 */
public final class TypeViewerClickListener implements View.OnClickListener {
    public final ThingsActivity1.MemoriesAdapter holder;
    public final String type;

    public TypeViewerClickListener(ThingsActivity1.MemoriesAdapter holder , String type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        ThingsActivity1.MemoriesAdapter holder = this.holder;
        String type = this.type;
        ThingsActivity1 thingsActivity = holder.activity;
        if (!thingsActivity.folderGridMode) {
            // The viewer starts at position 0 with the bound type as its "type" extra.
            Intent intent = new Intent(holder.activity.getApplicationContext(), ThingsViewrActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("type", type);
            holder.activity.startActivity(intent);
        } else {
            // Grid mode starts ThingsActivity with no extras, so the bound type is not passed
            // along.
            thingsActivity.startActivity(new Intent(holder.activity.getApplicationContext(), ThingsActivity.class));
        }
    }
}
