/*
 * Listens for MediaScannerConnection scan completion and writes one info log line naming the
 * scanned path; the returned Uri is ignored.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class ScanCompletionLogger implements MediaScannerConnection.OnScanCompletedListener {
   @Override
   public final void onScanCompleted(String path, Uri uri) {
      AppHelpers.logInfo("Finished scanning ", path, "TAG");
   }
}
