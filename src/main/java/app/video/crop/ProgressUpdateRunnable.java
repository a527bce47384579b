/*
 * Handler task that calls the owner's updateProgress, which schedules the next such task.
 */
package app.video.crop;

public final class ProgressUpdateRunnable implements Runnable {
   public final VideoCropPlayerListener owner;

   public ProgressUpdateRunnable( VideoCropPlayerListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.updateProgress();
   }
}
