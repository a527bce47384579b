/*
 * Switches the CollectionFragment's sub-item list between a three-column vertical grid and a
 * two-row horizontal grid, with showSubItems recording which layout is active.
 */
package app.collage;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridToggleListener implements View.OnClickListener {
   public final CollectionFragment owner;

    public GridToggleListener(CollectionFragment collectionFragment) {
        owner = collectionFragment;
    }

    @Override
    public final void onClick(View v) {
        GridLayoutManager mLayoutManager;
        if (owner.showSubItems) {
           owner.showSubItems = false;
            mLayoutManager = new GridLayoutManager(owner.getActivity(), 3);
            owner.subRecycler.setLayoutManager(mLayoutManager);
            return;
        }
        owner.showSubItems = true;
        // The arguments are a span count of 2 and orientation 0, which is horizontal, so the items
        // form two rows that scroll sideways.
        owner.subRecycler.setLayoutManager(new GridLayoutManager(owner.getActivity(), 2, 0, false));
    }

}
