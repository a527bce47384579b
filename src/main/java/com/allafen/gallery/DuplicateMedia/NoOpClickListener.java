/*
 * Click listener that ignores clicks, so a view consumes taps.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
