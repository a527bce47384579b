/*
 * Closes the second progress dialog of a PhotosFragment move-to-private task, only if it exists
 * and is added; it reloads nothing.
 */
package app.collage;

public final class DismissFragmentRunnable implements Runnable {

    public final PhotosFragment.MoveToPrivateTask task;

    public DismissFragmentRunnable(PhotosFragment.MoveToPrivateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // The null check runs first, so isAdded is never called on a missing dialog, and any
            // exception is printed, not rethrown.
            if (this.task.progressDialog2 != null && this.task.progressDialog2.isAdded()) {
                try {
                    this.task.progressDialog2.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
