/*
 * Copies one quote's text to the system clipboard as plain text labelled "Message" and shows a
 * short toast; the adapter supplies only the context.
 */
package app.quotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

public final class CopyQuoteListener implements View.OnClickListener {
    public final QuotesAdapter holder;
    public final Quote quote;

    public CopyQuoteListener(QuotesAdapter quotesAdapter, Quote quote) {
        this.holder = quotesAdapter;
        this.quote = quote;
    }

    @Override
    public final void onClick(View view) {
        ((ClipboardManager) this.holder.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Message", this.quote.quote));
        Toast.makeText(this.holder.context, "Quote is copied...", Toast.LENGTH_SHORT).show();
    }
}
