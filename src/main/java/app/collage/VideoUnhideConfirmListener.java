package app.collage;

import android.app.Dialog;
import android.media.MediaScannerConnection;

import app.decor.MediaStoreActions;
import app.dialog.DeleteConfirmDialog;

import com.allafen.gallery.Models.ItemData;

import java.io.File;

public final class VideoUnhideConfirmListener implements DeleteConfirmDialog.DeleteListener {
    public final VideoUnhideClickListener clickListener;

    public VideoUnhideConfirmListener(VideoUnhideClickListener videoUnhideClickListener) {
        this.clickListener = videoUnhideClickListener;
    }

    public void onDelete(Dialog dialog) {
        // Items are moved one by one. A failed rename leaves that file in the vault, and after the
        // reload it still appears under its folder.
        for (int i = 0; i < this.clickListener.adapter.fragment.folders.get(this.clickListener.position).getImageData().size(); i++) {
            File file = new File(((ItemData)this.clickListener.adapter.fragment.folders.get(this.clickListener.position).getImageData().get(i)).getItempath());
            // Only the hidden file's name feeds MediaStoreActions.decodePath; the vault folder it
            // sits in does not affect the destination.
            File file2 = new File(MediaStoreActions.decodePath(file.getName()));
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            // The move is skipped when the parent could not be created, or when the parent path is
            // a file rather than a directory.
            if (file2.getParentFile().isDirectory()) {
                if (file.renameTo(file2)) {
                    MediaScannerConnection.scanFile(this.clickListener.adapter.fragment.getActivity(), new String[]{file2.getAbsolutePath()}, new String[]{"video/*"}, new VideoScanCompletedListener());
                }
            }
        }
        dialog.dismiss();
        this.clickListener.adapter.fragment.loadFolders(this.clickListener.adapter.fragment.lockedDir.getAbsolutePath());
    }

    public void onCancel(Dialog dialog) {
        dialog.dismiss();
        // Cancelling also triggers the hosting activity's back handling, so the user leaves the
        // screen.
        this.clickListener.adapter.fragment.getActivity().onBackPressed();
    }
}
