/*
 * Wraps up a copy-to-path task: it posts a folder reload to the UI thread, then dismisses the
 * progress dialog when it is non-null and added, and only prints errors.
 */
package app.collage;

public final class DismissDialogWithUiTask implements Runnable {

    public final GalleryFragment.CopyToPathTask task;

    public DismissDialogWithUiTask(GalleryFragment.CopyToPathTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // On the UI thread, runOnUiThread runs loadFolders at once, before the dismissal; from
        // another thread it is queued and may run after it.
        this.task.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DismissDialogWithUiTask.this.task.fragment.loadFolders();
            }
        });
        try {
            if (this.task.progressDialog != null && this.task.progressDialog.isAdded()) {
                try {
                    this.task.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
