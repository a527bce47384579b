/*
 * Progress listener that shows a download's progress as 0–50 in a ProgressDialog, in both its
 * message and its bar.
 */
package app.gallery.ui;

import android.app.ProgressDialog;

import callbacks.DownloadProgressCallback;

public final class ProgressDialogUpdater implements DownloadProgressCallback {
    public final ProgressDialog dialog;

    public ProgressDialogUpdater(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public final void onProgress(long downloaded, long total) {
        // this download fills the first half of the progress bar
        dialog.setMessage("Download Object Detection Contents.\n " + (int) (50L * downloaded / total));
        // Example: 40 of 80 gives 50 * 40 / 80 = 25; multiplying first keeps the value from
        // truncating to 0.
        dialog.setProgress((int) (50L * downloaded / total));
    }
}
