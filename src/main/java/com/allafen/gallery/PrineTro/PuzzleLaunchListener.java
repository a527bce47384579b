/*
 * Turns a picked collage layout into a launch of ProcessActivity, passing the layout kind, its
 * piece count and its theme number as extras.
 */
package com.allafen.gallery.PrineTro;

import android.content.Intent;

import collage.CollagePiece;
import collage.FreeCollagePiece;

public final class PuzzleLaunchListener implements PuzzleAdapter.OnPuzzleClickListener{

    public final PlaygroundActivity activity;

    public PuzzleLaunchListener(PlaygroundActivity playgroundActivity) {
        this.activity = playgroundActivity;
    }

    @Override
    public final void onPuzzleSelected(CollagePiece collagePiece, int themeId) {
        int tag;
        // Type 0 marks a free-form layout and 1 any other kind.
        if (collagePiece instanceof FreeCollagePiece) {
            tag = 0;
        } else {
            tag = 1;
        }
        Intent intent = new Intent(activity, ProcessActivity.class);
        intent.putExtra("type", tag);
        intent.putExtra("piece_size", collagePiece.getPieceSize());
        // theme_id is the value the adapter derived, which is 0 when the layout had no theme
        // class.
        intent.putExtra("theme_id", themeId);
        activity.startActivity(intent);
    }
}
