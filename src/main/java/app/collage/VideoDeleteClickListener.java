/*
 * Click handler for a video card's delete button; it opens a DeleteDialog whose confirm path is
 * VideoDeleteConfirmListener, which is given this adapter and row position.
 */
package app.collage;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.collage.VideoVaultFragment.VideoFolderAdapter;
import app.dialog.DeleteDialog;

public final class VideoDeleteClickListener implements View.OnClickListener {
    public final VideoFolderAdapter adapter;
    public final int position;

    public VideoDeleteClickListener(VideoFolderAdapter videoFolderAdapter, int i) {
        this.adapter = videoFolderAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        DialogFragment dialog = new DeleteDialog(new VideoDeleteConfirmListener(this));
        // The dialog can't be dismissed from outside, so it ends only through
        // VideoDeleteConfirmListener's onDelete or onCancel.
        dialog.setCancelable(false);
        dialog.show(this.adapter.fragment.getFragmentManager(), "");
    }
}
