/*
 * Reloads the media of the copy-to-folder task's fragment when run.
 */
package app.collage;

public final class RefreshRunnable2 implements Runnable {
   public final PhotosFragment.CopyToFolderTask task;

   public RefreshRunnable2(PhotosFragment.CopyToFolderTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      task.fragment.loadMedia();
   }
}
