/*
 * Media scanner completion listener that passes only the scanned path to AppHelpers.logInfo under
 * the label "TAG".
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanLogger5 implements  MediaScannerConnection.OnScanCompletedListener
{
  @Override
  public void onScanCompleted(String path, Uri uri) {
      AppHelpers.logInfo("Finished scanning ", path, "TAG");
  }
}
