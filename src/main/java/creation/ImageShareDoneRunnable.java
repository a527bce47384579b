package creation;

import app.collage.CreationFragment;

import com.allafen.gallery.Activity.MyAlbumActivity;

/**
 * Runs after the share sheet has been started: leaves selection mode on the image page and hides
 * the album's delete and share buttons.
 */
public final class ImageShareDoneRunnable implements Runnable {
    public final CreationFragment fragment;

    public ImageShareDoneRunnable(CreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.selectionMode = false;
        ((MyAlbumActivity) fragment.getActivity()).setControlsVisible(false);
        fragment.adapter.clearSelection();
    }
}
