/*
 * Callback for an earlier download step that chains a second download. When the first step
 * completes, it fetches mobile_face_net.tflite into MyApplication.publicDir and maps that
 * download's progress onto 50–100 of the shared dialog; ProgressDialogUpdater maps progress to
 * 0–50 the same way. When the file arrives, the dialog is dismissed and ThingsActivity1 is
 * started. An error at either step dismisses the dialog and shows an "onError" toast instead.
 */
package app.gallery.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;

import downloader.FileDownloader;
import errors.DownloadException;
import callbacks.DownloadCallback;
import callbacks.DownloadProgressCallback;

public final class FaceModelDownloadTask implements DownloadCallback {
    public final MainActivity activity;
    public final ProgressDialog progressDialog;

    public FaceModelDownloadTask(MainActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onComplete() {
        // The URL is a plain concatenation, so serverUrl has to end with its path separator.
        String url = MyApplication.serverUrl + "mobile_face_net.tflite";
        String destinationUrl = MyApplication.publicDir;
        // Arguments are source URL, destination directory and file name.
        FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(url, destinationUrl, "mobile_face_net.tflite");
        request.tag = "downloadTest";
        request.priority = 3;
        FileDownloader fileDownloader = new FileDownloader(request);
        // The listener is assigned before download() is called on the same downloader.
        fileDownloader.progressListener = new DownloadProgressCallback() {
            @Override
            public final void onProgress(long downloaded, long total) {
                // this download fills the second half of the progress bar
                FaceModelDownloadTask.this.progressDialog.setMessage("Download Object Detection Contents.\n " + ((int) (downloaded * 50L / total) + 50));
                // Example: 30 of 60 bytes gives 30 * 50 / 60 = 25, plus 50 is 75. Multiplying
                // before dividing keeps small fractions from truncating to 0; a total of 0 makes
                // the long division throw ArithmeticException.
                FaceModelDownloadTask.this.progressDialog.setProgress((int) (downloaded * 50L / total) + 50);
            }
        };
        fileDownloader.download(new DownloadCallback() {
            @Override
            public final void onError(DownloadException exception) {
                // On error the progress dialog is closed and ThingsActivity1 is not started.
                try {
                    // An exception from dismiss is only printed, so the toast and stack trace
                    // below still happen.
                    FaceModelDownloadTask.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(FaceModelDownloadTask.this.activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }

            @Override
            public final void onComplete() {
                try {
                    FaceModelDownloadTask.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The intent targets ThingsActivity1 and is started from the stored MainActivity.
                FaceModelDownloadTask.this.activity.startActivity(new Intent(FaceModelDownloadTask.this.activity.getApplicationContext(), ThingsActivity1.class));
            }
        });
    }

    @Override
    public final void onError(DownloadException exception) {
        // Error from the earlier step; it closes the dialog and shows the same toast.
        try {
            // Same handling as the inner error path, for a failure reported before the model
            // download starts.
            this.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this.activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        exception.printStackTrace();
    }
}
