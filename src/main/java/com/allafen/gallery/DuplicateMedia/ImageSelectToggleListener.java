/*
 * Toggles the selected flag of one image in the duplicate-image grid and swaps its tick icon to
 * match. The listener is given a folder position and an item index at construction. On click it
 * reads the ItemData at that index in that folder's image list and inverts isSelected, then shows
 * ic_selected or ic_unselected.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;
import android.widget.ImageView;

import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

public final class ImageSelectToggleListener implements View.OnClickListener {
    public final int position;
    public final int index;
    public final DuplacateImagesActivity.FolderAdapter adapter;
    public final ImageView imageView;

    @Override
    public final void onClick(View view) {
        if (((ItemData) adapter.folders.get(position).getImageData().get(index)).isSelected()) {
            ((ItemData) adapter.folders.get(position).getImageData().get(index)).setSelected(false);
            imageView.setImageResource(R.drawable.ic_unselected);
        } else {
            ((ItemData) adapter.folders.get(position).getImageData().get(index)).setSelected(true);
            imageView.setImageResource(R.drawable.ic_selected);
        }
    }

    /**
     * Here i is the folder's position in adapter.folders and i2 is the item's index within that
     * folder's image data.
     */
    public ImageSelectToggleListener(DuplacateImagesActivity.FolderAdapter folderAdapter, int i, int i2, ImageView imageView) {
        this.adapter = folderAdapter;
        this.position = i;
        this.index = i2;
        this.imageView = imageView;
    }
}
