/*
 * Takes one loaded bitmap for a path and records it in the owning PhotoPickerFragment. It caches
 * the bitmap under the path, appends the bitmap and the path to two lists in the same order, sends
 * message 119 to the thumbnail handler, and removes itself from the pending tasks.
 */
package app.collage;

import android.graphics.Bitmap;
import android.util.Log;

import imaging.BitmapCallback;

public final class BitmapLoadCallback implements  BitmapCallback {
  public BitmapLoadCallback(PhotoPickerFragment loader, String path) {
    this.loader = loader;
    this.key = path;
  }
  public final PhotoPickerFragment loader;
  public final String key;

  @Override
  public void onError() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(Bitmap bitmap) {
      Log.d("MainActivity", "onBitmapLoaded: ");
      loader.bitmapCache.put(key, bitmap);
      loader.bitmaps.add(bitmap);
      loader.photoPaths.add(key);
      loader.thumbnailHandler.sendEmptyMessage(119);
      loader.pendingTasks.remove(this);
  }
}
