/*
 * Logs each path that the media scanner reports as finished, using AppHelpers.logInfo with the
 * label "TAG"; the URI is not used.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanLogger42 implements  MediaScannerConnection.OnScanCompletedListener
{
  @Override
  public void onScanCompleted(String path, Uri uri) {
      AppHelpers.logInfo("Finished scanning ", path, "TAG");
  }
}
