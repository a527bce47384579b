/*
 * Media scanner callback that logs the finished path through AppHelpers.logInfo with the label
 * "TAG", ignoring the returned URI.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanLogger32 implements  MediaScannerConnection.OnScanCompletedListener
{
  @Override
  public void onScanCompleted(String path, Uri uri) {
      AppHelpers.logInfo("Finished scanning ", path, "TAG");
  }
}
