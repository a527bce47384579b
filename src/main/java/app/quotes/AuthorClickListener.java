/*
 * On a tap, stores the tapped entry's author under author_pref and then opens QuotesListActivity.
 * Because commit() is synchronous, the value is written before startActivity is called.
 */
package app.quotes;

import android.content.Intent;
import android.view.View;

import com.allafen.gallery.Quotes.QuotesListActivity;

public final class AuthorClickListener implements View.OnClickListener {
    public final AuthorAdapter adapter;
    public final int position;

    public AuthorClickListener(AuthorAdapter authorAdapter, int i) {
        this.adapter = authorAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        AuthorAdapter authorAdapter = this.adapter;
        AppPreferences appPreferences = authorAdapter.prefs;
        appPreferences.prefs.edit().putString("author_pref", authorAdapter.authors.get(this.position).author).commit();
        authorAdapter.context.startActivity(new Intent(authorAdapter.context, QuotesListActivity.class));
    }
}
