/*
 * Media-scan completion callback that only logs the scanned path; the content Uri it receives is
 * ignored.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.util2.AppHelpers;

public final class DefaultDirScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    @Override
    public void onScanCompleted(String path, Uri uri) {
        AppHelpers.logInfo("Finished scanning ", path, "TAG");
    }
}
