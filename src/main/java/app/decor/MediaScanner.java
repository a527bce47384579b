/*
 * Runs media scans in batches through one MediaScannerConnection, with one connection per batch.
 * scan queues a batch, and scanNext moves the next batch into pendingPaths and connects.
 * onMediaScannerConnected then submits each path with a MIME type guessed from its extension.
 * onScanCompleted counts results until the batch is done, then disconnects, reports completion and
 * starts the next queued batch.
 */
package app.decor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.LinkedList;

public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection connection;
    public int scannedCount;
    public String[] pendingPaths;
    public LinkedList<String[]> queue = new LinkedList<>();
    public ResultCallback listener;

    public MediaScanner(Context context, ResultCallback listener) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        this.listener = listener;
        scannedCount = 0;
    }

    public final void scanNext() {
        // Only one batch is in flight at a time; while connected, new batches wait in the queue
        // until the current one finishes.
        if (!connection.isConnected() && queue.size() > 0) {
            pendingPaths = queue.remove(0);
            connection.connect();
        }
    }

    public final void scan(ArrayList paths) {
        String[] pathArray = (String[]) paths.toArray(new String[paths.size()]);

        // An empty list queues nothing, so no connection is opened for it.
        if (pathArray != null && pathArray.length > 0) {
            queue.add(pathArray);
            scanNext();
        }
    }

    @Override
    public final void onMediaScannerConnected() {
        for (String path : pendingPaths) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            connection.scanFile(path, mimeType);
        }
    }

    @Override
    public final void onScanCompleted(String s, Uri uri) {
        if (listener != null)
            listener.onFailure(s);

        // Once the whole batch is scanned, disconnect and continue with the next one
        scannedCount++;
        // For a batch of three paths, the third completion brings scannedCount to 3 and closes the
        // batch.
        if (scannedCount == pendingPaths.length) {
            connection.disconnect();
            if (listener != null)
                listener.onComplete();
            scannedCount = 0;
            pendingPaths = null;
            scanNext();
        }
    }
}
