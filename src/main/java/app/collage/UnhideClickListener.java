/*
 * Click handler for a photo card's unhide button; it opens a DeleteConfirmDialog and hands its
 * result to UnhideConfirmListener together with this adapter and row position.
 */
package app.collage;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.collage.PhotoVaultFragment.PhotoFolderAdapter;
import app.dialog.DeleteConfirmDialog;

public final class UnhideClickListener implements View.OnClickListener {
    public final PhotoFolderAdapter adapter;
    public final int position;

    public UnhideClickListener(PhotoFolderAdapter photoFolderAdapter, int i) {
        this.adapter = photoFolderAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        DialogFragment dialog = new DeleteConfirmDialog(new UnhideConfirmListener(this));
        // Not cancelable, so the only ways out are UnhideConfirmListener's onDelete and onCancel.
        dialog.setCancelable(false);
        dialog.show(this.adapter.fragment.getFragmentManager(), "");
    }
}
