/*
 * Turns a tapped layout on the home screen into a launch of ProcessActivity, passing the layout
 * type, its piece count and the chosen theme. The hosting activity is finished right after the
 * launch.
 */
package app.collage;

import android.content.Intent;

import collage.FreeCollagePiece;
import collage.CollagePiece;

import com.allafen.gallery.PrineTro.ProcessActivity;
import com.allafen.gallery.PrineTro.PuzzleAdapter;

public final class HomeCollageListener implements PuzzleAdapter.OnPuzzleClickListener {
  public final HomeFragment host;

  @Override
  public final void onPuzzleSelected(CollagePiece puzzleLayout, int theme) {


    Intent intent = new Intent(this.host.getActivity(), ProcessActivity.class);
    // "type" is 0 for a FreeCollagePiece layout and 1 for any other layout.
    intent.putExtra("type", puzzleLayout instanceof FreeCollagePiece ? 0 : 1);
    intent.putExtra("piece_size", puzzleLayout.getPieceSize());
    intent.putExtra("theme_id", theme);
    host.startActivityForResult(intent, 551);
    // The host activity closes as soon as the new one has been started.
    host.getActivity().finish();
  }

  public HomeCollageListener(HomeFragment fragment) {
    this.host = fragment;
  }
}
