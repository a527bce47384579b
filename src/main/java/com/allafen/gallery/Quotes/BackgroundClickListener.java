/*
 * Saves the tapped background's list position as the chosen background and closes the screen.
 * BackgroundAdapter builds one of these for each row, passing the row's view holder.
 */
package com.allafen.gallery.Quotes;

import android.view.View;

import app.quotes.AppPreferences;

public final class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundsActivity.BackgroundAdapter.BackgroundViewHolder holder;
    public final BackgroundsActivity.BackgroundAdapter outerAdapter;

    @Override
    public final void onClick(View v) {
        AppPreferences prefs = outerAdapter.activity.prefs;
        int backgroundId = this.holder.getAdapterPosition();
        // commit() writes synchronously, so "background_pref" is saved before finish() closes the
        // activity; the position is read at click time, so row 0 stores 0.
        prefs.prefs.edit().putInt("background_pref", backgroundId).commit();
        outerAdapter.activity.finish();
    }

    public BackgroundClickListener(BackgroundsActivity.BackgroundAdapter adapter, BackgroundsActivity.BackgroundAdapter.BackgroundViewHolder viewHolder) {
        this.outerAdapter = adapter;
        this.holder = viewHolder;
    }
}
