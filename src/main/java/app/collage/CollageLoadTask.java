/*
 * Rebuilds the collage layout choices for however many bitmaps the fragment holds, then hands the
 * layouts and the bitmaps to the fragment's adapter and asks it to refresh.
 */
package app.collage;

import androidx.lifecycle.GalleryUtils;
import app.layout.StyleableAttrs;
import com.allafen.gallery.PrineTro.PuzzleAdapter;

import java.util.ArrayList;

public final class CollageLoadTask implements Runnable {

    public final PhotoPickerFragment fragment;

    public CollageLoadTask(PhotoPickerFragment photoPickerFragment) {
        this.fragment = photoPickerFragment;
    }

    /**
     * Layouts from StyleableAttrs come first, then those from GalleryUtils.createItemsOfType, both sized to
     * the current bitmap count.
     */
    @Override
    public final void run() {
        PuzzleAdapter puzzleAdapter = this.fragment.collageAdapter;
        // Read once, so both layout sources are built for the same bitmap count.
        int size = this.fragment.bitmaps.size();
        ArrayList includedStyleable = new ArrayList<>();
        includedStyleable.addAll(StyleableAttrs.createItems(size));
        includedStyleable.addAll(GalleryUtils.createItemsOfType(size));
        ArrayList bitmaps = this.fragment.bitmaps;
        puzzleAdapter.layouts = includedStyleable;
        // The adapter gets the fragment's own list object, not a copy, so later changes to
        // fragment.bitmaps show through it.
        puzzleAdapter.sampleBitmaps = bitmaps;
        puzzleAdapter.notifyDataSetChanged();
    }
}
