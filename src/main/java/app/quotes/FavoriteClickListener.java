/*
 * Toggles a quote's favorite flag between 0 and 1. The new value is written to the database
 * through the adapter's helper and to the adapter's item at the stored position. It then shows a
 * message and refreshes the whole list.
 */
package app.quotes;

import android.view.View;

import styleable.StyleableAttrs;

public final class FavoriteClickListener implements View.OnClickListener {
    public final QuotesAdapter holder;
    public final Quote quote;
    public final int position;

    public FavoriteClickListener(QuotesAdapter quotesAdapter, Quote quote, int i) {
        this.holder = quotesAdapter;
        this.quote = quote;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.quote.favorite;
        String str = "Quote added as favorite successfully...";
        // The choice reads the captured quote's flag, so any nonzero value is treated as a
        // favorite and cleared to 0.
        if (i == 0) {
            this.holder.helper.setFavorite(this.quote.quoteId, 1);
            this.holder.items.get(this.position).favorite = 1;
        } else {
            this.holder.helper.setFavorite(this.quote.quoteId, 0);
            this.holder.items.get(this.position).favorite = 0;
            str = "Quote removed from favorites...";
        }
        StyleableAttrs.showMessage(this.holder.context, str);
        this.holder.notifyDataSetChanged();
    }
}
