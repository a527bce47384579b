/*
 * Reloads PhotosFragment media for a move-to-private task on whatever thread runs it, with no hop
 * to the UI thread.
 */
package app.collage;

public final class RefreshUiRunnable implements Runnable {

    public final PhotosFragment.MoveToPrivateTask task;

    public RefreshUiRunnable(PhotosFragment.MoveToPrivateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fragment.loadMedia();
    }
}
