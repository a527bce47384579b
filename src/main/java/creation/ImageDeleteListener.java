package creation;

import android.app.Dialog;

import app.collage.CreationFragment;
import app.dialog.DeleteDialog;

/**
 * Both buttons end selection mode and clear the image page's selection. Only confirming also starts
 * the fragment's MoveFilesTask on the selected paths.
 */
public final class ImageDeleteListener implements DeleteDialog.DeleteListener {
    public final CreationFragment fragment;

    public ImageDeleteListener(CreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(Dialog dialog) {
        fragment.selectionMode = false;
        fragment.adapter.clearSelection();
        fragment.new MoveFilesTask().execute();
        dialog.dismiss();
    }

    @Override
    public void onCancel(Dialog dialog) {
        fragment.selectionMode = false;
        fragment.adapter.clearSelection();
        dialog.cancel();
    }
}
