/*
 * Handles the confirm dialog for MyCreationVideoFragment. Both choices leave selection mode and
 * clear the item selections. Confirming also starts a MoveFilesTask and dismisses the dialog,
 * while cancelling only cancels it.
 */
package app.collage;

import android.app.Dialog;

import app.dialog.DeleteDialog;

public final class MoveDialogListener implements  DeleteDialog.DeleteListener {
  public MoveDialogListener(MyCreationVideoFragment fragment) {
    this.fragment = fragment;
  }
  public final MyCreationVideoFragment fragment;

  @Override
  public void onDelete(Dialog dialog) {
      // The selection is cleared before the task starts. The task reads pendingFilesToMove, not
      // the selection flags, so the paths must already be collected there.
      this.fragment.selectMode = false;

      this.fragment.adapter.clearSelection();
      this.fragment.adapter.notifyDataSetChanged();


      // MoveFilesTask is an inner class, so it is created through the fragment instance, and it
      // moves every path queued in the fragment.
      this.fragment.new MoveFilesTask().execute(new String[0]);
      dialog.dismiss();
  }

  @Override
  public void onCancel(Dialog dialog) {
      this.fragment.selectMode = false;

      this.fragment.adapter.clearSelection();
      this.fragment.adapter.notifyDataSetChanged();
      dialog.cancel();
  }
}
