/*
 * Finishes a copy or move task: reloads the fragment's folders on the UI thread, then dismisses
 * the task's progress dialog.
 */
package app.collage;

import android.app.Activity;

public final class CopyOrMoveRefreshRunnable implements Runnable {
    public final MediaBrowserFragment.TransferTask holder;

    public CopyOrMoveRefreshRunnable(MediaBrowserFragment.TransferTask copyOrMoveTask) {
        this.holder = copyOrMoveTask;
    }

    @Override
    public final void run() {
        // getActivity is null once the fragment is detached; the reload is then skipped but the
        // dialog is still handled.
        Activity activity = this.holder.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CopyOrMoveRefreshRunnable.this.holder.fragment.loadFolders();
                }
            });
        }

        try {
            // Dismisses only a dialog that exists and is added; any exception is printed rather
            // than thrown.
            if (this.holder.progressDialog != null && this.holder.progressDialog.isAdded()) {

                try {
                    this.holder.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
