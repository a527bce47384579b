/*
 * Receives VideoEncoder callbacks for a filter export. Progress goes to a ProgressUpdater, and
 * completion goes to a type-0 ResultRunnable that carries the output path; both are posted to the
 * UI thread. Failure only dismisses the dialog.
 */
package videoedit;

import android.app.Fragment;
import android.util.Log;

import codec.VideoEncoder;

import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;

import app.dialog.ProgressDialogFragment;

public final class ProcessFailedListener implements VideoEncoder.Listener {
    public final Ve_PlayerActivity activity;
    public final ProgressDialogFragment dialog;
    public final String outputPath;

    public ProcessFailedListener(Ve_PlayerActivity activity, ProgressDialogFragment progressDialogFragment, String outputPath) {
        this.activity = activity;
        this.dialog = progressDialogFragment;
        this.outputPath = outputPath;
    }

    public final void onProgress(double progress) {
        // The encoder runs on its executor thread, so view updates are posted with runOnUiThread.
        activity.runOnUiThread(new ProgressUpdater(dialog, progress));
    }

    public final void onCompleted() {
        activity.runOnUiThread(new ResultRunnable(this, dialog, outputPath, 0));
    }

    public final void onFailed() {
        Log.d("=======>>>>>>>>> ", "onFailed()");
        Fragment fragmentByTag = this.dialog;
        // Unlike the other two callbacks, this runs on the calling thread, and dismiss happens
        // only when the dialog exists and is attached.
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            this.dialog.dismiss();
        }
    }
}
