/*
 * Starts a trim when the selected range is long enough: it pauses playback, stores a new ffmpeg
 * loader on the view, shows a progress dialog and launches a TrimWorkerThread with the range and
 * the source path.
 */
package app.trimmer.listeners;

import android.view.View;
import android.widget.Toast;

import app.dialog.ProgressDialogFragment;
import app.video.thumbs.ThumbnailConfig;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;
import com.netcompss.loader.LoadJNI;

public final class TrimButtonClickListener implements View.OnClickListener {
    public final Ve_VideoTrimmerView trimmerView;

    @Override
    public final void onClick(View v) {
        // The test is strict less-than, so a range exactly equal to delayMs is accepted; with
        // start 2000 and end 4500, the 2500 ms span is rejected only if delayMs exceeds 2500.
        if (this.trimmerView.endMillis - this.trimmerView.startMillis < ThumbnailConfig.delayMs) {
            Toast.makeText(this.trimmerView.context, "The video is less than 3 seconds long and cannot be uploaded", Toast.LENGTH_SHORT).show();
        } else {
            this.trimmerView.videoView.pause();
            String path = this.trimmerView.videoUri.getPath();
            long start = this.trimmerView.startMillis;
            long end = this.trimmerView.endMillis;
            LoadJNI loadJNI = new LoadJNI();
            // This must be set before the worker starts, because TrimWorkerThread calls
            // trimmerView.ffmpeg.run.
            this.trimmerView.ffmpeg = loadJNI;
            this.trimmerView.progressDialog = new ProgressDialogFragment();
            ProgressDialogFragment progressDialog = this.trimmerView.progressDialog;
            progressDialog.show(this.trimmerView.getActivity().getFragmentManager(), "");
            TrimWorkerThread workerThread = new TrimWorkerThread(this.trimmerView, start, end, path);
            workerThread.start();
        }
    }

    public TrimButtonClickListener(Ve_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }
}
