/*
 * Scan-completion listener that passes the scanned path and two fixed strings to
 * AppHelpers.logInfo, ignoring the Uri.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanLogListenerH implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", str, "TAG");
    }
}
