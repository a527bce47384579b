/*
 * Starts ProcessActivity with the picked photo paths, the layout type and the chosen theme, then
 * finishes the hosting activity.
 */
package app.collage;

import android.content.Intent;

import collage.FreeCollagePiece;
import collage.CollagePiece;

import com.allafen.gallery.PrineTro.ProcessActivity;
import com.allafen.gallery.PrineTro.PuzzleAdapter;

public final class PickerCollageListener implements PuzzleAdapter.OnPuzzleClickListener {
  public final PhotoPickerFragment host;

  @Override
  public final void onPuzzleSelected(CollagePiece puzzleLayout, int theme) {


    Intent intent = new Intent(this.host.getActivity(), ProcessActivity.class);
    intent.putStringArrayListExtra("photo_path", host.photoPaths);
    // "type" is 0 for a FreeCollagePiece and 1 for any other layout.
    intent.putExtra("type", puzzleLayout instanceof FreeCollagePiece ? 0 : 1);
    // Unlike HomeCollageListener, the piece count here is the number of picked paths, not the
    // layout's own piece size.
    intent.putExtra("piece_size", host.photoPaths.size());
    intent.putExtra("theme_id", theme);
    host.startActivityForResult(intent, 551);
    host.getActivity().finish();
  }

  public PickerCollageListener(PhotoPickerFragment fragment) {
    this.host = fragment;
  }
}
