/*
 * Does nothing when a scan finishes; UnhideConfirmListener passes it to
 * MediaScannerConnection.scanFile for restored photos.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedListener() {
    }

    public void onScanCompleted(String str, Uri uri) {
    }
}
