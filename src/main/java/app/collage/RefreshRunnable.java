/*
 * Reloads the media of the paste task's fragment when run.
 */
package app.collage;

public final class RefreshRunnable implements Runnable {
   public final PhotosFragment.PasteTask task;

   public RefreshRunnable(PhotosFragment.PasteTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      task.fragment.loadMedia();
   }
}
