/*
 * Logs the path of each file once the media scanner reports that its scan has finished.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanLogger22 implements MediaScannerConnection.OnScanCompletedListener {
     @Override
    public final void onScanCompleted(String path, Uri uri) {
      AppHelpers.logInfo("Finished scanning ", path, "TAG");
    }
}
