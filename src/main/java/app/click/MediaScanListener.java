/*
 * Logs the path of each finished media scan through AppHelpers.logInfo; the content Uri it
 * receives is ignored.
 */
package app.click;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  @Override
  public void onScanCompleted(String path, Uri uri) {
    AppHelpers.logInfo("Finished scanning ", path, "TAG");
  }
}
