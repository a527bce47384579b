/*
 * Collects bitmaps that arrive one callback at a time into a shared list. Once imageCount of them
 * have arrived, it places them into the activity's collage view. When there are fewer photo paths
 * than layout pieces, the bitmaps are reused in turn so that every piece gets one.
 */
package app.collage.listeners;

import android.graphics.Bitmap;

import com.allafen.gallery.PrineTro.ProcessActivity;

import java.util.ArrayList;
import java.util.List;

import imaging.BitmapCallback;

import puzzle.CollageView;

public final class BitmapBatchAltListener implements BitmapCallback {

    public final List bitmaps;

    public final int imageCount;

    public final ProcessActivity activity;

    public BitmapBatchAltListener(ProcessActivity activity, ArrayList bitmaps, int imageCount) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.imageCount = imageCount;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Bitmap bitmap) {

        bitmaps.add(bitmap);
        if (bitmaps.size() == imageCount) {

            // Example: 2 images and 4 pieces add bitmaps 0, 1, 0, 1 through i % imageCount.
            if (activity.photoPaths.size() < activity.puzzleLayout.getPieceSize()) {
                for (int i = 0; i < activity.puzzleLayout.getPieceSize(); i++) {
                    activity.collageView.addPiece((Bitmap) bitmaps.get(i % imageCount));
                }
            } else {
                // add each bitmap once, then redraw
                CollageView collageView = activity.collageView;
                // The pieces follow the order in which callbacks delivered the bitmaps, not the
                // order in which they were requested.
                for (Bitmap item : (List<Bitmap>) bitmaps) {
                    collageView.addPiece(item);
                }
                collageView.postInvalidate();
            }
        }
        // This runs on every success, so the listener leaves the activity's batch list even when
        // the batch is still incomplete.
        activity.batchListeners.remove(this);
    }

    @Override
    public void onError() {
    }
}
