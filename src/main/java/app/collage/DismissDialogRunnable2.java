/*
 * Does the same for a finished move task: it posts a folder reload of the task's fragment to the
 * UI thread, then closes the task's progress dialog if it is attached.
 */
package app.collage;

public final class DismissDialogRunnable2 implements Runnable {
   public final GalleryFragment.MoveFilesTask task;

   public DismissDialogRunnable2(GalleryFragment.MoveFilesTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      // Posting keeps loadFolders on the UI thread even when run() is called from a worker thread.
      task.fragment.getActivity().runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            task.fragment.loadFolders();
         }
      });

      try {
         // The nested try blocks log any failure from the check or from dismiss() and swallow it,
         // so run() itself never throws from this part.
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
