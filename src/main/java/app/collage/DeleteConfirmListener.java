/*
 * Handles the photo delete dialog. Confirming deletes every file of the chosen folder, shows a
 * toast and rebuilds the fragment's list from disk. Cancelling only closes the dialog.
 */
package app.collage;

import android.app.Dialog;
import android.widget.Toast;

import app.dialog.DeleteDialog;

import com.allafen.gallery.Models.ItemData;

import java.io.File;

public final class DeleteConfirmListener implements DeleteDialog.DeleteListener {
    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.clickListener = deleteClickListener;
    }

    public void onDelete(Dialog dialog) {
        // Looks up the folder by the position captured when the card was bound, re-reading
        // fragment.folders on each pass; files already gone are skipped by the exists check.
        for (int i = 0; i < this.clickListener.adapter.fragment.folders.get(this.clickListener.position).getImageData().size(); i++) {
            File file = new File(((ItemData)this.clickListener.adapter.fragment.folders.get(this.clickListener.position).getImageData().get(i)).getItempath());
            if (file.exists()) {
                file.delete();
                // Registers the path for deletion when the JVM exits, in case the delete call
                // above returned false.
                file.deleteOnExit();
            }
        }
        Toast.makeText(this.clickListener.adapter.fragment.getActivity(), "Delete", Toast.LENGTH_LONG).show();
        dialog.dismiss();
        // The reload drops this folder from the grid: once none of its image files remain,
        // loadFolders no longer lists it.
        this.clickListener.adapter.fragment.loadFolders(this.clickListener.adapter.fragment.lockedDir.getAbsolutePath());
    }

    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
