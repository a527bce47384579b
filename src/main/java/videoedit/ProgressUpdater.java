/*
 * Shows encoder progress in the dialog as a whole percentage by truncating the fraction, e.g.
 * 0.537 becomes "53%".
 */
package videoedit;

import app.dialog.ProgressDialogFragment;

public final class ProgressUpdater implements Runnable {
    public final ProgressDialogFragment dialog;
    public final double progress;

    public ProgressUpdater(ProgressDialogFragment dialog, double progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        dialog.progressText.setText(((int) (progress * 100.0d)) + "%");
    }
}
