/*
 * Starts FinalActivity for a single quote from the adapter's context, carrying its text and author
 * in the "quote" and "author" extras; the adapter attaches it to each row's edit button.
 */
package app.quotes;

import android.content.Intent;
import android.view.View;

import com.allafen.gallery.Quotes.FinalActivity;

public final class QuoteOpenListener implements View.OnClickListener {

    public final QuotesAdapter adapter;
    public final Quote quote;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, FinalActivity.class);

        intent.putExtra("quote", quote.quote);
        intent.putExtra("author", quote.author);

        adapter.context.startActivity(intent);
    }

    public QuoteOpenListener(QuotesAdapter adapter, Quote quote) {
        this.adapter = adapter;
        this.quote = quote;
    }
}
