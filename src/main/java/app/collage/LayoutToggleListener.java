/*
 * Switches the CollectionFragment's folder list between a three-column vertical grid and a single
 * horizontal row. showFolderItems records the current layout: when it is true, the next click goes
 * back to the grid.
 */
package app.collage;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

public final class LayoutToggleListener implements View.OnClickListener {
    public LayoutToggleListener(CollectionFragment collectionFragment) {
        this.owner = collectionFragment;
    }
    public final CollectionFragment owner;

    @Override
    public final void onClick(View v) {
        GridLayoutManager mLayoutManager;
        if (this.owner.showFolderItems) {
            this.owner.showFolderItems = false;
            mLayoutManager = new GridLayoutManager(owner.getActivity(), 3);
            this.owner.folderRecycler.setLayoutManager(mLayoutManager);
            return;
        }
        this.owner.showFolderItems = true;
        // Orientation 0 is horizontal, so the folders scroll sideways in one row instead of
        // wrapping into columns.
        owner.folderRecycler.setLayoutManager(new LinearLayoutManager(owner.getActivity(), 0, false));

    }
}
