/*
 * After a copy-to-gallery task finishes, reloads the folders of the task's fragment and then
 * closes the task's progress dialog if it is attached.
 */
package app.collage;

public final class DismissDialogRunnable3 implements Runnable {
   public final CollectionFragment.CopyToGalleryTask task;

   public DismissDialogRunnable3(CollectionFragment.CopyToGalleryTask task) {
      this.task = task;
   }

   @Override
   public final void run() {

      // Called directly on the current thread, with no runOnUiThread wrapper, so this runnable
      // must already be running on the UI thread.
      task.fragment.loadFolders();

      try {
         if(task.progressDialog != null && task.progressDialog.isAdded()) {
            try {
               task.progressDialog.dismiss();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
