/*
 * Finishes a MediaPasteTask. It asks the fragment's activity to reload the folders on the UI
 * thread, then dismisses the task's progress dialog if one exists.
 */
package app.collage;

public final class DismissDialogRunnable5 implements  Runnable {
  public DismissDialogRunnable5(GalleryFragment.MediaPasteTask task) {
    this.holder = task;
  }
  public final GalleryFragment.MediaPasteTask holder;

  @Override
  public void run() {
      holder.fragment.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
              holder.fragment.loadFolders();
          }
      });
      try {
          // isAdded skips a dialog fragment that is no longer attached, and any error from dismiss
          // is printed rather than thrown.
          if (holder.progressDialog != null && holder.progressDialog.isAdded()) {
              try {
                  holder.progressDialog.dismiss();
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      } catch (Exception e2) {
          e2.printStackTrace();
      }
  }
}
