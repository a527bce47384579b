/*
 * Logs each completed media scan's path with a fixed "TAG" argument, ignoring the Uri it receives.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class MediaScanReporter implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", str, "TAG");
    }
}
