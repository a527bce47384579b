/*
 * Ends selection mode on an AudioListFragment: it turns off the selection flag, hides the hosting
 * activity's controls, clears the adapter's selection and redraws the list.
 */
package app.collage;

import com.allafen.gallery.Activity.MyAlbumActivity;

public final class AlbumRefreshRunnable implements Runnable {
    public final AudioListFragment fragment;

    public AlbumRefreshRunnable(AudioListFragment audioListFragment) {
        this.fragment = audioListFragment;
    }

    public void run() {
        this.fragment.selectionMode = false;
        ((MyAlbumActivity) this.fragment.getActivity()).setControlsVisible(false);
        this.fragment.adapter.clearSelection();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
