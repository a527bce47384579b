package app.collage;

import android.app.Dialog;

import app.dialog.DeleteDialog;

/**
 * Both buttons end selection mode and clear the adapter's selection. Only confirming also starts
 * the fragment's MoveFilesTask on the selected paths.
 */
public final class ScanConfirmListener implements DeleteDialog.DeleteListener {
    public final AudioListFragment fragment;

    public ScanConfirmListener(AudioListFragment audioListFragment) {
        this.fragment = audioListFragment;
    }

    public void onDelete(Dialog dialog) {
        this.fragment.selectionMode = false;
        this.fragment.adapter.clearSelection();
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.new MoveFilesTask().execute(new String[0]);
        dialog.dismiss();
    }

    public void onCancel(Dialog dialog) {
        this.fragment.selectionMode = false;
        this.fragment.adapter.clearSelection();
        this.fragment.adapter.notifyDataSetChanged();
        // cancel() also fires the dialog's cancel listener, unlike dismiss() in onDelete.
        dialog.cancel();
    }
}
