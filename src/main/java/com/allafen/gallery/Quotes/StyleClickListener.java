package com.allafen.gallery.Quotes;

import android.view.View;

import app.quotes.AppPreferences;

/**
 * Saves the tapped style's position under style_pref and closes the style picker.
 */
public final class StyleClickListener implements View.OnClickListener {
    public final StyleActivity.StyleAdapter adapter;
    public final StyleActivity.StyleAdapter.StyleViewHolder holder;

    @Override
    public final void onClick(View v) {
        AppPreferences prefs = adapter.activity.settingsController;
        // style_pref 0 is style1.ttf, matching the row position.
        prefs.prefs.edit().putInt("style_pref", holder.getAdapterPosition()).commit();
        adapter.activity.finish();
    }

    public StyleClickListener(StyleActivity.StyleAdapter adapter, StyleActivity.StyleAdapter.StyleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
