/*
 * Shows download progress in a ProgressDialog as a whole percentage and also prints each value to
 * standard output.
 */
package app.quotes;

import android.app.ProgressDialog;

import java.io.PrintStream;

import callbacks.DownloadProgressCallback;

public final class DownloadProgressListener implements DownloadProgressCallback {
    public final ProgressDialog dialog;

    @Override
    public final void onProgress(long downloaded, long total) {
        PrintStream printStream = System.out;
        StringBuilder builder = new StringBuilder(" =======>>>> onProgress ===>> ");
        // Multiplying before dividing keeps the precision: 512 of 2048 gives 51200 / 2048 = 25,
        // and the long result is then cast to int.
        int i = (int) ((downloaded * 100L) / total);
        builder.append(i);
        printStream.println(builder.toString());
        this.dialog.setMessage("Download Fonts Contents.\n ");
        this.dialog.setProgress(i);
    }

    public DownloadProgressListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }
}
