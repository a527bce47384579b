/*
 * Click handler for a video card's unhide button; it opens a DeleteConfirmDialog whose result goes
 * to VideoUnhideConfirmListener along with the adapter and row position.
 */
package app.collage;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.collage.VideoVaultFragment.VideoFolderAdapter;
import app.dialog.DeleteConfirmDialog;

public final class VideoUnhideClickListener implements View.OnClickListener {
    public final VideoFolderAdapter adapter;
    public final int position;

    public VideoUnhideClickListener(VideoFolderAdapter videoFolderAdapter, int i) {
        this.adapter = videoFolderAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        DialogFragment dialog = new DeleteConfirmDialog(new VideoUnhideConfirmListener(this));
        // Not cancelable, so the dialog closes only through VideoUnhideConfirmListener's onDelete
        // or onCancel.
        dialog.setCancelable(false);
        dialog.show(this.adapter.fragment.getFragmentManager(), "");
    }
}
