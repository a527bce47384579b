/*
 * Opens a themed popup menu for one recent-queue row when its more button is tapped. The adapter
 * and the row position go to an ItemMenuClickListener, which acts on the chosen item.
 */
package app.dialog;

import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.allafen.gallery.R;

public final class ItemMoreClickListener implements View.OnClickListener {

    public final RecentQueueDialogFragment.RecentQueueAdapter adapter;
    /**
     * Index into recentQueue at the time the row was bound; the menu actions read and delete at
     * this index.
     */
    public final int position;

    @Override
    public void onClick(View view) {
        try {
            // Assumes the adapter's host is a RecentQueueDialogFragment; a failed cast or a
            // detached fragment is caught and logged below, and no menu appears.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(((RecentQueueDialogFragment) adapter.host).getActivity(), R.style.PopupMenu1);

            /* Popup menu setup */
            PopupMenu popup = new PopupMenu(wrapper, view);
            popup.getMenuInflater().inflate(R.menu.menu_recentqueue, popup.getMenu());
            popup.setOnMenuItemClickListener(new ItemMenuClickListener(this));
            popup.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ItemMoreClickListener(RecentQueueDialogFragment.RecentQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
