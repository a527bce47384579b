/*
 * Opens FinalActivity for one quote, started from the adapter's context, passing the quote text
 * and author as the "quote" and "author" extras; the adapter attaches it to each row's whole card.
 */
package app.quotes;

import android.content.Intent;
import android.view.View;

import com.allafen.gallery.Quotes.FinalActivity;

public final class QuoteOpenAltListener implements View.OnClickListener {

    public final QuotesAdapter adapter;
    public final Quote quote;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, FinalActivity.class);
        intent.putExtra("quote", quote.quote);
        intent.putExtra("author", quote.author);
        adapter.context.startActivity(intent);
    }

    public QuoteOpenAltListener(QuotesAdapter adapter, Quote quote) {
        this.adapter = adapter;
        this.quote = quote;
    }
}
