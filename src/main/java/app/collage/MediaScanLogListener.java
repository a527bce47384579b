/*
 * Writes a log entry with each file path that Android's media scanner reports as scanned.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;
import app.util2.AppHelpers;

public final class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener{

@Override
public final void onScanCompleted(final String path, final Uri uri) {
    // The scanner calls this once for each file it was asked to scan.
    AppHelpers.logInfo("Finished scanning ", path, "TAG");
}
}
