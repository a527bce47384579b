/*
 * Gathers delivered bitmaps in a shared list. When imageCount have arrived, it fills every piece
 * of the activity's puzzle layout with them, then removes itself from the activity's batch list.
 */
package app.collage.listeners;

import android.graphics.Bitmap;

import com.allafen.gallery.PrineTro.ProcessActivity;

import java.util.ArrayList;
import java.util.List;

import imaging.BitmapCallback;

public final class BitmapBatchListener implements BitmapCallback {
    public final List bitmaps;

    public final int imageCount;

    public final ProcessActivity activity;

    public BitmapBatchListener(ProcessActivity activity, ArrayList bitmaps, int imageCount) {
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
            // Pieces cycle through the images by index modulo imageCount, so 3 images over 5
            // pieces give 0, 1, 2, 0, 1. No redraw is requested here.
            for (int i = 0; i < activity.puzzleLayout.getPieceSize(); i++) {
                activity.collageView.addPiece((Bitmap) bitmaps.get(i % imageCount));
            }
        }
        activity.batchListeners.remove(this);
    }

    @Override
    public void onError() {

    }
}
