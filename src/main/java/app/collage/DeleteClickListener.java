/*
 * Click handler for a photo card's delete button; it opens a DeleteDialog whose confirm path is
 * DeleteConfirmListener, which is given this listener so it can reach the adapter and row
 * position.
 */
package app.collage;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.collage.PhotoVaultFragment.PhotoFolderAdapter;
import app.dialog.DeleteDialog;

public final class DeleteClickListener implements View.OnClickListener {
    public final PhotoFolderAdapter adapter;
    public final int position;

    public DeleteClickListener(PhotoFolderAdapter photoFolderAdapter, int i) {
        this.adapter = photoFolderAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        DialogFragment deleteDialog = new DeleteDialog(new DeleteConfirmListener(this));
        // The dialog cannot be closed by back or by tapping outside, so it ends only through
        // DeleteConfirmListener's two callbacks.
        deleteDialog.setCancelable(false);
        deleteDialog.show(this.adapter.fragment.getFragmentManager(), "");
    }
}
