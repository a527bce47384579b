/*
 * Logs the path of each file MediaScannerConnection finishes scanning through AppHelpers.logInfo;
 * the returned content Uri is ignored.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class CopyTaskScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String scannedPath, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", scannedPath, "TAG");
    }
}
