/*
 * Shows font download progress in a progress dialog as a whole-number percentage.
 */
package app.collage.listeners;

import android.app.ProgressDialog;

public final class FontDownloadProgressListener implements callbacks.DownloadProgressCallback {
    public final ProgressDialog dialog;

    public FontDownloadProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(long progress, long max) {
        // Multiplying before dividing keeps precision: 37 of 200 gives 3700 / 200 = 18. A max of 0
        // throws ArithmeticException.
        int percent = (int) (progress * 100 / max);
        System.out.println(" =======>>>> onProgress ===>> " + percent);
        dialog.setMessage("Download Fonts Contents.\n ");
        dialog.setProgress(percent);
    }

}
