/*
 * Toggles the selection of one document in the duplicate documents grid when its view is clicked.
 * The state is stored as a "yes" or "no" string under "check" in the adapter's row map. The row's
 * icon is swapped in the same step so that it matches without a rebind.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;
import android.widget.ImageView;

import com.allafen.gallery.R;

public final class SelectToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
      // The comparison ignores case, so "YES" also counts as selected. Any other value, such as
      // "no", becomes "yes".
      if(this.owner.items.get(this.position).get("check").equalsIgnoreCase("yes")) {
          this.owner.items.get(this.position).put("check", "no");
          this.viewHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
      }else {
          this.owner.items.get(this.position).put("check", "yes");
          this.viewHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
      }
    }

      public SelectToggleClickListener(DuplacateDocumentsActivity.GridAdapter adapter, int position, DuplacateDocumentsActivity.GridAdapter.ItemViewHolder viewHolder) {
          this.owner = adapter;
          this.position = position;
          this.viewHolder = viewHolder;
      }

      public final DuplacateDocumentsActivity.GridAdapter owner;
      public final int position;
      public final DuplacateDocumentsActivity.GridAdapter.ItemViewHolder viewHolder;
}
