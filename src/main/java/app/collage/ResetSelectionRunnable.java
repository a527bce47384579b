/*
 * Leaves selection mode on MyCreationVideoFragment. It clears the flag, hides the MyAlbumActivity
 * controls, and unselects all items so the rows redraw without selection icons.
 */
package app.collage;

import com.allafen.gallery.Activity.MyAlbumActivity;

public final class ResetSelectionRunnable implements  Runnable {
  public ResetSelectionRunnable(MyCreationVideoFragment fragment) {
    this.fragment = fragment;
  }
  public final MyCreationVideoFragment fragment;


  @Override
  public void run() {
      fragment.selectMode = false;
      ((MyAlbumActivity) fragment.getActivity()).setControlsVisible(false);
      fragment.adapter.clearSelection();
      fragment.adapter.notifyDataSetChanged();
  }
}
