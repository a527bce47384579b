/*
 * Click handler that does nothing; setting it still makes the view consume taps.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {

    }
}
