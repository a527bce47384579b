/*
 * After a PhotosFragment copy task, reloads the media list on the UI thread.
 */
package app.collage;

import android.app.Activity;

public final class RefreshUiTask implements Runnable {

    public final PhotosFragment.CopyFilesTask task;

    public RefreshUiTask(PhotosFragment.CopyFilesTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Activity activity = this.task.fragment.getActivity();
        // When getActivity() returns null, the refresh is skipped without any error.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    RefreshUiTask.this.task.fragment.loadMedia();
                }
            });
        }
    }
}
