/*
 * Handles the video delete dialog. Confirming deletes each file of the chosen video folder, shows
 * a toast and reloads VideoVaultFragment's list. Cancelling only closes the dialog.
 */
package app.collage;

import android.app.Dialog;
import android.widget.Toast;

import app.dialog.DeleteDialog;

import com.allafen.gallery.Models.ItemData;

import java.io.File;

public final class VideoDeleteConfirmListener implements DeleteDialog.DeleteListener {
    public final VideoDeleteClickListener clickListener;

    public VideoDeleteConfirmListener(VideoDeleteClickListener videoDeleteClickListener) {
        this.clickListener = videoDeleteClickListener;
    }

    public void onDelete(Dialog dialog) {
        // The folder is found by the position captured at bind time, and the list is read again on
        // each pass through the loop.
        for (int i = 0; i < this.clickListener.adapter.fragment.folders.get(this.clickListener.position).getImageData().size(); i++) {
            File file = new File(((ItemData)this.clickListener.adapter.fragment.folders.get(this.clickListener.position).getImageData().get(i)).getItempath());
            if (file.exists()) {
                file.delete();
                // If delete returned false, the path is also queued for deletion when the JVM
                // exits.
                file.deleteOnExit();
            }
        }
        Toast.makeText(this.clickListener.adapter.fragment.getActivity(), "Delete", Toast.LENGTH_LONG).show();
        dialog.dismiss();
        // After the reload, a folder left with no non-image files drops out of the video grid.
        this.clickListener.adapter.fragment.loadFolders(this.clickListener.adapter.fragment.lockedDir.getAbsolutePath());
    }

    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
