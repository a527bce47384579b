/*
 * A click listener that does nothing, so attaching it makes a view absorb taps.
 */
package com.allafen.gallery.Activity;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View view) {}
}
