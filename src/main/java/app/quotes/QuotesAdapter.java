/*
 * Feeds a RecyclerView with quote rows. Each row is inflated from listitem_quotes, given one of
 * six rotating backgrounds, filled with the quote and author, and shown with a plain or
 * highlighted favorite icon. Binding also wires five click listeners that receive this adapter and
 * the row's quote, so they can reach its context and database helper. The row count and all
 * binding come from items alone.
 */
package app.quotes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

import java.util.ArrayList;

public final class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Quote> items;
    public ArrayList<Quote> pending;
    public int lastIndex;
    /**
     * Set in the constructor to the same list object as items, not a copy, so changes made through
     * either reference show in both until one is reassigned.
     */
    public ArrayList<Quote> backup;
    public Context context;
    /**
     * Replaced with a new QuotesDatabase on every bind before the listeners are built, and stays
     * null until the first row binds.
     */
    public QuotesDatabase helper;

    /**
     * Holds the views of one row, each looked up once by id so later binds reuse them.
     */
    public static final class QuoteViewHolder extends RecyclerView.ViewHolder {
        public TextView quoteText;
        public TextView authorText;
        public RelativeLayout cardLayout;
        public ImageView favoriteButton;
        public ImageView copyButton;
        public ImageView shareButton;
        public ImageView editButton;

        public QuoteViewHolder(View view) {
            super(view);
            this.quoteText = view.findViewById(R.id.txtQuotes);
            this.authorText = view.findViewById(R.id.txtAuthor);
            this.cardLayout = view.findViewById(R.id.layoutQuotes);
            this.favoriteButton = view.findViewById(R.id.btnFavorite);
            this.copyButton = view.findViewById(R.id.btnCopy);
            this.shareButton = view.findViewById(R.id.btnShare);
            this.editButton = view.findViewById(R.id.btnEdit);
        }
    }

    public QuotesAdapter(Context context, ArrayList<Quote> items) {
        pending = new ArrayList<Quote>();
        lastIndex = 0;
        this.items = items;
        backup = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cycle through six card backgrounds
        int bgIndex = (position + 1) % 6;
        QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
        // The +1 shift gives position 0 bg1 and position 5 bg6, and position 6 wraps back to bg1.
        if (bgIndex == 0) {
            quoteViewHolder.cardLayout.setBackgroundResource(R.mipmap.quotes_bg6);
        } else if (bgIndex == 1) {
            quoteViewHolder.cardLayout.setBackgroundResource(R.mipmap.quotes_bg1);
        } else if (bgIndex == 2) {
            quoteViewHolder.cardLayout.setBackgroundResource(R.mipmap.quotes_bg2);
        } else if (bgIndex == 3) {
            quoteViewHolder.cardLayout.setBackgroundResource(R.mipmap.quotes_bg3);
        } else if (bgIndex == 4) {
            quoteViewHolder.cardLayout.setBackgroundResource(R.mipmap.quotes_bg4);
        } else {
            if (bgIndex == 5) {
                quoteViewHolder.cardLayout.setBackgroundResource(R.mipmap.quotes_bg5);
            }
        }

        Quote quote = items.get(position);

        quoteViewHolder.quoteText.setText(quote.quote);
        quoteViewHolder.authorText.setText(quote.author);

        // A favorite value of 0 shows the plain icon; any other value shows the highlighted one.
        if (quote.favorite == 0) {
            quoteViewHolder.favoriteButton.setImageResource(R.mipmap.ic_favorite);
        } else {
            quoteViewHolder.favoriteButton.setImageResource(R.mipmap.ic_favoritehover);
        }

        this.helper = new QuotesDatabase(context);
        // New listeners replace the ones left on a recycled view, so a tap acts on the quote bound
        // here; only the favorite listener also gets the position.
        quoteViewHolder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, quote, position));
        quoteViewHolder.copyButton.setOnClickListener(new CopyQuoteListener(this, quote));
        quoteViewHolder.shareButton.setOnClickListener(new ShareQuoteListener(this, quote));
        quoteViewHolder.editButton.setOnClickListener(new QuoteOpenListener(this, quote));
        quoteViewHolder.cardLayout.setOnClickListener(new QuoteOpenAltListener(this, quote));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_quotes, parent, false));
    }
}
