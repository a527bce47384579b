/*
 * Empty click handler; attaching one makes a view absorb taps.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.View;

public final class ClickNoOpListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
