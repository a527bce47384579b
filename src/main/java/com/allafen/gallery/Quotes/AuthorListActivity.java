/*
 * Loads each distinct author name from the quotes table into a list of Quote objects that hold
 * only the author, and shows that list in a RecyclerView through an AuthorAdapter with a draggable
 * alphabet scrollbar. The SearchView passes each text change to onQueryTextChange. That method
 * rebuilds the adapter's searchResults from its authorsCopy list and points the adapter's authors
 * field at the result. The database is opened, read and closed inside onCreate, so the list that
 * is shown and filtered lives only in memory.
 */
package com.allafen.gallery.Quotes;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quotes.AuthorAdapter;
import app.quotes.Quote;
import app.quotes.QuotesDatabase;

import com.allafen.gallery.R;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Locale;


public class AuthorListActivity extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Set to this in onCreate and passed as the context for the database helper and the adapter.
     */
    public AuthorListActivity activity;

    public RecyclerView recyclerView;
    public AuthorAdapter adapter;

    public SearchView searchView;


    public AuthorListActivity() {
        new ArrayList<>();
    }


    @Override
    public final void onCreate(Bundle saveStateBundle) {
        super.onCreate(saveStateBundle);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_author_list);

        activity = this;

        ImageView backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        TextView topText = findViewById(R.id.txtActionBar);

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        // Get SearchView autocomplete object.
        final TextView textView = (TextView) searchView.findViewById(searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null)
        );

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as is, since
        // getDimension already returns pixels.
        textView.setTextSize(0,getResources().getDimension(R.dimen.text_size_quotes));
        textView.setTextColor(getResources().getColor(R.color.color_actionbar_text));
        Typeface font_italic = ResourcesCompat.getFont(getApplicationContext(), R.font.app_font);
        textView.setTypeface(font_italic);


        QuotesDatabase dataBaseHelper = new QuotesDatabase(activity);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        // DISTINCT collapses an author with many quotes into one row, and ORDER BY returns the
        // rows in sorted author order.
        String one_column = "SELECT DISTINCT author FROM quotes ORDER BY author";
        Cursor c = db.rawQuery(one_column, null);
        ArrayList<Quote> authorsData = new ArrayList<>();
        // moveToFirst returns false on an empty result, which leaves the list empty; otherwise the
        // do-while reads the first row before advancing.
        if (c.moveToFirst()) {
            do {
                Quote data = new Quote();
                data.author = c.getString(c.getColumnIndex("author"));
                authorsData.add(data);
            } while (c.moveToNext());

        }
        // All rows are copied into authorsData first, so the cursor and database can be closed
        // before the adapter is built.
        c.close();
        db.close();
        dataBaseHelper.close();

        recyclerView = (RecyclerView) findViewById(R.id.authorlist);
        adapter = new AuthorAdapter(activity, authorsData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        DragScrollBar materialScrollBar = (DragScrollBar) findViewById(R.id.dragScrollBar);

        // The library attaches the indicator once the bar has been laid out.
        materialScrollBar.setIndicator(new AlphabetIndicator(this), true);

    }


    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView default; filtering already happens on
        // every text change below.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Both sides are lowercased with the same locale, so the test is a case-insensitive
        // substring match: "tw" keeps "Mark Twain".
        String text = query.toLowerCase(Locale.getDefault());
        adapter.searchResults.clear();
        // An empty query, such as after the field is cleared, restores every author.
        if (text.length() == 0) {
            adapter.searchResults.addAll(adapter.authorsCopy);
        } else {
            for (Quote quote : adapter.authorsCopy) {
                if (quote.author.toLowerCase(Locale.getDefault()).contains(text)) {
                    adapter.searchResults.add(quote);
                }
            }
        }
        // searchResults is cleared and refilled in place, so this assignment and the full refresh
        // cover every query, empty or not.
        adapter.authors = adapter.searchResults;
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            AuthorListActivity.this.finish();
        }
    }
}
