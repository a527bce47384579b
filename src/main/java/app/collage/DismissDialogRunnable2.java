package app.collage;

public final class DismissDialogRunnable2 implements Runnable {
   public final GalleryFragment.ExportDialogHost task;

   public DismissDialogRunnable2(GalleryFragment.ExportDialogHost task) {
      this.task = task;
   }

   @Override
   public final void run() {
      // The folder reload is posted to the UI thread, so the dismissal below may happen first.
      task.fragment.getActivity().runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            task.fragment.loadFolders();
         }
      });

      try {
         // Only an attached dialog is dismissed; errors are logged and swallowed.
         if(task.dialog != null && task.dialog.isAdded()) {
            try {
               task.dialog.dismiss();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
