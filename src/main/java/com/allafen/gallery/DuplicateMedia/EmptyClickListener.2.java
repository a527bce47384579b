/*
 * Click handler with an empty body, so a click on its view does nothing.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
