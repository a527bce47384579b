/*
 * Does nothing when a scan finishes; VideoUnhideConfirmListener passes it to
 * MediaScannerConnection.scanFile for restored videos.
 */
package app.collage;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class VideoScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public VideoScanCompletedListener() {
    }

    public void onScanCompleted(String str, Uri uri) {
    }
}
