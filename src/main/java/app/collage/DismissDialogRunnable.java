/*
 * Refreshes the fragment of a finished paste task and then closes that task's progress dialog.
 * Folder reloading is posted to the activity's UI thread, while the dismiss runs on whatever
 * thread calls run().
 */
package app.collage;

public final class DismissDialogRunnable implements Runnable {
   public final GalleryFragment.PasteTask task;

   public DismissDialogRunnable(GalleryFragment.PasteTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      // Only queued here, so the dialog below can be dismissed before loadFolders has run;
      // getActivity() must still return an activity when this runs.
      task.fragment.getActivity().runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            task.fragment.loadFolders();
         }
      });

      try {
         // isAdded() skips a dialog that is not attached; the outer catch also covers failures
         // while reading the task's fields.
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
