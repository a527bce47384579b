package app.collage;

/**
 * Reloads media on the fragment owned by the given ImportTask.
 */
public final class RefreshRunnable implements Runnable {
   public final PhotosFragment.ImportTask task;

   public RefreshRunnable(PhotosFragment.ImportTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      task.fragment.loadMedia();
   }
}
