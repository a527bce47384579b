/*
 * Logs each path that the media scanner reports as scanned, through AppHelpers.logInfo with the
 * label "TAG"; the URI is ignored.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanLogger23 implements  MediaScannerConnection.OnScanCompletedListener
{
  @Override
  public void onScanCompleted(String path, Uri uri) {
      AppHelpers.logInfo("Finished scanning ", path, "TAG");
  }
}
