/*
 * Appends one thumbnail bitmap to the trimmer view's adapter list, then notifies the adapter so
 * the new item is drawn.
 */
package app.trimmer.listeners;

import android.graphics.Bitmap;

import app.video.thumbs.ThumbnailAdapter;

public final class AddBitmapRunnable implements Runnable {
    public final BitmapCallback bitmapTarget;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        ThumbnailAdapter thumbnailAdapter = this.bitmapTarget.trimmerView.thumbnailAdapter;
        Bitmap bitmap = this.bitmap;
        thumbnailAdapter.items.add(bitmap);
        thumbnailAdapter.notifyDataSetChanged();
    }

    public AddBitmapRunnable(BitmapCallback bitmapTarget, Bitmap bitmap) {
        this.bitmapTarget = bitmapTarget;
        this.bitmap = bitmap;
    }
}
