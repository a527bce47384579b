/*
 * A click listener made for one quote, which keeps the adapter only to reach its context; on click
 * the text sent reads the quote, a newline, then a dash and the author.
 */
package app.quotes;

import android.content.Intent;
import android.view.View;

public final class ShareQuoteListener implements View.OnClickListener {
    public final QuotesAdapter holder;
    public final Quote quote;

    public ShareQuoteListener(QuotesAdapter quotesAdapter, Quote quote) {
        this.holder = quotesAdapter;
        this.quote = quote;
    }

    /**
     * Shares the quote and its author as plain text through the system chooser.
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // For the quote "Stay" by "X" the shared text is "Stay\n- X".
        intent.putExtra(Intent.EXTRA_TEXT, this.quote.quote + "\n- " + this.quote.author);
        this.holder.context.startActivity(Intent.createChooser(intent, "Share Quote"));
    }
}
