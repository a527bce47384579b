/*
 * Binds a list of Quote entries to author cards in a RecyclerView, one card per entry, each
 * showing that entry's author string. Each bound card gets one of six rotating backgrounds and an
 * AuthorClickListener that holds the card's position. That listener later reads this adapter's
 * authors list, prefs and context, so those fields are shared with it. getCharacterForElement
 * gives one index character per position for the scrollbar interface.
 */
package app.quotes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

import java.util.ArrayList;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

public final class AuthorAdapter extends RecyclerView.Adapter implements INameableAdapter {
    public ArrayList<Quote> authors;
    /**
     * Holds the same list reference as authors, since the constructor assigns the one argument to
     * both.
     */
    public ArrayList<Quote> authorsCopy;
    public Context context;
    public AppPreferences prefs;
    public ArrayList<Quote> searchResults = new ArrayList<>();

    public static final class AuthorViewHolder extends RecyclerView.ViewHolder {
        public TextView authorText;
        public RelativeLayout layoutView;

        public AuthorViewHolder(View view) {
            super(view);
            this.authorText = (TextView) view.findViewById(R.id.txtAuthor);
            this.layoutView = (RelativeLayout) view.findViewById(R.id.layoutAuthor);
        }
    }

    @Override
    public final int getItemCount() {
        return this.authors.size();
    }

    public AuthorAdapter(Context context, ArrayList<Quote> arrayList) {
        this.authors = arrayList;
        this.authorsCopy = arrayList;
        this.context = context;
        this.prefs = new AppPreferences(context);
    }

    @Override
    public final Character getCharacterForElement(int i) {
        // An empty list and author names starting with a digit both map to '#'; "Aesop" gives 'A',
        // "1984 Group" gives '#'.
        Character fallback = Character.valueOf('#');
        if (this.authors.size() == 0) {
            return fallback;
        }
        Character first = Character.valueOf(this.authors.get(i).author.charAt(0));
        return Character.isDigit(first.charValue()) ? fallback : first;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AuthorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_author, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // backgrounds cycle through six images by position
        int index = (i + 1) % 6;
        // Index is (position + 1) mod 6, so position 0 gets bg1, position 4 gets bg5, position 5
        // gets bg6 and position 6 starts again at bg1.
        if (index == 0) {
            ((AuthorViewHolder) viewHolder).layoutView.setBackgroundResource(R.mipmap.author_bg6);
        } else if (index == 1) {
            ((AuthorViewHolder) viewHolder).layoutView.setBackgroundResource(R.mipmap.author_bg1);
        } else if (index == 2) {
            ((AuthorViewHolder) viewHolder).layoutView.setBackgroundResource(R.mipmap.author_bg2);
        } else if (index == 3) {
            ((AuthorViewHolder) viewHolder).layoutView.setBackgroundResource(R.mipmap.author_bg3);
        } else if (index == 4) {
            ((AuthorViewHolder) viewHolder).layoutView.setBackgroundResource(R.mipmap.author_bg4);
        } else if (index == 5) {
            ((AuthorViewHolder) viewHolder).layoutView.setBackgroundResource(R.mipmap.author_bg5);
        }
        ((AuthorViewHolder) viewHolder).authorText.setText(this.authors.get(i).author);
        ((AuthorViewHolder) viewHolder).layoutView.setOnClickListener(new AuthorClickListener(this, i));
    }
}
