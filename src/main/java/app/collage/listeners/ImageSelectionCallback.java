/*
 * Handles a tap on a collage piece by storing its index on the activity. For an empty slot it
 * opens the image picker; for a filled slot it switches the activity into edit mode.
 */
package app.collage.listeners;

import android.content.Intent;
import android.view.View;

import com.allafen.gallery.PrineTro.ImageSelectionActivity;
import com.allafen.gallery.PrineTro.ProcessActivity;

import puzzle.CollageView;

public final class ImageSelectionCallback implements CollageView.OnImageSelectListener {
    public final ProcessActivity activity;

    public ImageSelectionCallback(ProcessActivity activity) {
        this.activity = activity;
    }

    public void onImageSelect(int n) {
        try {
            activity.selectedIndex = n;
            // A null entry in photoPaths marks a slot with no photo yet. An index past the end of
            // the list throws, and the outer catch swallows it after selectedIndex has already
            // been set.
            if (activity.photoPaths.get(n) == null) {
                // open image picker
                try {
                    // Request code 549 identifies this request when the result comes back. The
                    // bottom bar and sticker list are hidden while the picker is open.
                    activity.startActivityForResult(new Intent(activity.getApplicationContext(),
                                    ImageSelectionActivity.class),
                            549);
                    activity.bottomLayout.setVisibility(View.GONE);
                    activity.stickerRecycler.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.setEditMode(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
