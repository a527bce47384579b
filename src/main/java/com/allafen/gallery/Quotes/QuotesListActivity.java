/*
 * Loads and shows a list of quotes from QuotesDatabase in a RecyclerView, chosen by the mode
 * number stored in AppPreferences. Mode 1 is a quote of the day kept per day of month, 2 random
 * quotes, 3 a quote by number, 4 by author, 5 all quotes for searching and 6 favorites. Each mode
 * branch fills quotes and passes it to showQuotes, which builds a new QuotesAdapter. Typing in the
 * search view filters that adapter's backup list into its displayed items. On creation the
 * activity also checks for the style fonts and, if they are absent, downloads all 30 behind a
 * non-cancelable progress dialog.
 */
package com.allafen.gallery.Quotes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import downloader.FileDownloader;
import androidx.core.content.res.ResourcesCompat;

import app.quotes.AppPreferences;
import app.quotes.DownloadProgressListener;
import app.quotes.LoadCallback;
import app.quotes.NumberInputListener;
import app.quotes.Quote;
import app.quotes.QuotesAdapter;
import app.quotes.QuotesDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class QuotesListActivity extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener
{
    public QuotesListActivity activity;
    public AppPreferences modeController;
    /**
     * Holds the list most recently shown; it is replaced by each mode branch and by the random
     * button.
     */
    public ArrayList<Quote> quotes = new ArrayList<Quote>();
    public RecyclerView quotesRecyclerView;
    public QuotesAdapter quotesAdapter;
    public TextView actionBarTitle,messageText,countText;
    public QuotesDatabase databaseHelper;
    public SearchView searchView;
    public ImageView randomButton, numberButton,backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.quoteslist);

        activity = QuotesListActivity.this;
        modeController = new AppPreferences(activity);

        backButton = (ImageView) findViewById(R.id.btnBack);
        randomButton = (ImageView) findViewById(R.id.btnRandom);
        numberButton = (ImageView) findViewById(R.id.btnNumber);

        backButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        numberButton.setOnClickListener(this);

        actionBarTitle = (TextView) findViewById(R.id.txtActionBar);
        messageText = (TextView) findViewById(R.id.txtMessage);
        countText = (TextView) findViewById(R.id.txtCount);

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        // SearchView's inner text field has no public handle, so its platform id is looked up by
        // name to apply the app's size, color and font.
        int searchEditId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(searchEditId);
        float textSize = getResources().getDimension(R.dimen.text_size_quotes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        textView.setTextColor(getResources().getColor(R.color.color_actionbar_text));
        Typeface typeFaceQuotes = ResourcesCompat.getFont(getApplicationContext(), R.font.app_font);
        textView.setTypeface(typeFaceQuotes);

        databaseHelper = new QuotesDatabase(activity);

        // The mode branches are separate ifs on getAction(), each building its own list and
        // calling showQuotes.
        if (modeController.getAction() == 1) {
            searchView.setVisibility(View.GONE);
            actionBarTitle.setText("Quotes Of The Day");
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // day_pref defaults to 0, which no day of month (1–31) equals, so the first run always
            // takes the random branch and stores today's day.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Cursor cursor;
            // the stored quote is kept while the stored day of month matches
            if (today == databaseHelper.prefs.prefs.getInt("day_pref", 0)) {
                // The stored quote id is bound as a string parameter; qid_pref defaults to 0 when
                // nothing has been saved.
                cursor = db.rawQuery("SELECT * FROM quotes WHERE id=?",
                        new String[]{"" + databaseHelper.prefs.prefs.getInt("qid_pref", 0)});
            } else {
                databaseHelper.prefs.prefs.edit().putInt("day_pref", today).commit();
                // RANDOM() with LIMIT 1 returns at most one row, so the loop below stores a single
                // id.
                cursor = db.rawQuery("SELECT * FROM quotes ORDER BY RANDOM() LIMIT 1", null);
            }
            ArrayList<Quote> list = new ArrayList<Quote>();
            // Only this branch checks the cursor for null before reading it.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Quote quote = new Quote();
                        // Columns are looked up by name and copied into the Quote fields: id,
                        // quotes (text), author and isfavorite.
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String text = cursor.getString(cursor.getColumnIndex("quotes"));
                        String author = cursor.getString(cursor.getColumnIndex("author"));
                        int isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
                        quote.quoteId = id;
                        quote.quote = text;
                        quote.author = author;
                        quote.favorite = isFavorite;
                        list.add(quote);
                        // Saving the id on each row means tomorrow's reload on the same-day path
                        // finds this quote; on that path it rewrites the same id.
                        databaseHelper.prefs.prefs.edit().putInt("qid_pref", id).commit();
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            quotes = list;
            showQuotes(list);
        }

        if (modeController.getAction() == 2) {
            randomButton.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            actionBarTitle.setText("Quotes By Random");
            // The random selection is delegated to the database helper; the same call backs the
            // refresh button.
            quotes = databaseHelper.getRandomQuotes();
            showQuotes(quotes);
        }

        if (modeController.getAction() == 3) {
            numberButton.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            actionBarTitle.setText("Quotes By Number");
            // The number is kept as a string preference and passed unchanged to getQuoteById; it
            // is an empty string when unset.
            String quoteId = modeController.prefs.getString("number_pref", "");
            quotes = databaseHelper.getQuoteById(quoteId);
            showQuotes(quotes);
        }

        if (modeController.getAction() == 4) {
            searchView.setVisibility(View.GONE);
            actionBarTitle.setText("Quotes By Author");
            // The author stored in "author_pref" is matched exactly through a bound parameter; an
            // empty result gives an empty list.
            String author = modeController.prefs.getString("author_pref", "");
            Cursor cursor = databaseHelper.getReadableDatabase()
                    .rawQuery("SELECT * FROM quotes WHERE author=?", new String[]{author});
            ArrayList<Quote> list = new ArrayList<Quote>();
            if (cursor.moveToFirst()) {
                do {
                    Quote quote = new Quote();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String text = cursor.getString(cursor.getColumnIndex("quotes"));
                    String quoteAuthor = cursor.getString(cursor.getColumnIndex("author"));
                    int isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
                    quote.quoteId = id;
                    quote.quote = text;
                    quote.author = quoteAuthor;
                    quote.favorite = isFavorite;
                    list.add(quote);
                } while (cursor.moveToNext());
            }
            cursor.close();
            quotes = list;
            showQuotes(list);
        }

            if (modeController.getAction() == 5) {
                actionBarTitle.setText("Quotes By Search");
                // Every row is loaded so that the search filter works over the whole table.
                Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT * FROM quotes", null);
                ArrayList<Quote> list = new ArrayList<Quote>();
                if (cursor.moveToFirst()) {
                    do {
                        Quote quote = new Quote();
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String text = cursor.getString(cursor.getColumnIndex("quotes"));
                        String author = cursor.getString(cursor.getColumnIndex("author"));
                        int isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
                        quote.quoteId = id;
                        quote.quote = text;
                        quote.author = author;
                        quote.favorite = isFavorite;
                        list.add(quote);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                quotes = list;
                showQuotes(list);
            }

            if (modeController.getAction() == 6) {
                searchView.setVisibility(View.GONE);
                actionBarTitle.setText("Quotes By Favorites");
                // Only rows whose isfavorite column equals 1 are listed.
                Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT * FROM quotes WHERE isfavorite=1", null);
                ArrayList<Quote> list = new ArrayList<Quote>();
                if (cursor.moveToFirst()) {
                    do {
                        Quote quote = new Quote();
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String text = cursor.getString(cursor.getColumnIndex("quotes"));
                        String author = cursor.getString(cursor.getColumnIndex("author"));
                        int isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
                        quote.quoteId = id;
                        quote.quote = text;
                        quote.author = author;
                        quote.favorite = isFavorite;
                        list.add(quote);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                quotes = list;
                showQuotes(list);

                // This is the only place messageText is made visible, when there are no favorites
                // to show.
                if(quotes.size() ==0) {
                    messageText.setVisibility(View.VISIBLE);

                }

            }

        // Only style30.ttf, the last of the 30 fonts, is checked; the batch download runs whenever
        // that one file is missing.
        File fontfile = new File(MyApplication.publicDir,"/style30.ttf");
        if(!fontfile.exists())
        {
            final ProgressDialog downloadDialog = new ProgressDialog(QuotesListActivity.this);
            downloadDialog.setTitle("Please Wait ");
            downloadDialog.setMessage("Download Fonts Contents.");
            downloadDialog.setCancelable(false);
            downloadDialog.show();

            // The index 0–29 maps to names 1–30. For example, index 0 fetches serverUrl +
            // "/style/style1.ttf" and saves it as "style1.ttf" in publicDir. All requests share
            // one dialog, and LoadCallback receives the index and the dialog.
            for (int wImageCount = 0; wImageCount < 30; wImageCount++)
            {
                FileDownloader.DownloadRequest downloadRequest = new FileDownloader.DownloadRequest(MyApplication.serverUrl+"/style/style"+(wImageCount+1)+".ttf", MyApplication.publicDir, "style" + (wImageCount + 1) + ".ttf");
                downloadRequest.tag = "downloadTest";
                downloadRequest.priority = 3;
                FileDownloader request = new FileDownloader(downloadRequest);
                request.progressListener = new DownloadProgressListener(downloadDialog);
                request.download(new LoadCallback(this, wImageCount, downloadDialog));
            }

        }

    }

    /**
     * Each call creates a new adapter and layout manager instead of updating the old ones. The
     * search filter always works on the adapter set here.
     */
    public final void showQuotes(ArrayList<Quote> quotes) {
        quotesRecyclerView = (RecyclerView) findViewById(R.id.quoteslist);
        quotesAdapter = new QuotesAdapter(activity, quotes);
        quotesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        quotesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        quotesRecyclerView.setAdapter(quotesAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnNumber:
            {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.number_dialog);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final EditText edtNumber = (EditText) dialog.findViewById(R.id.edtNumber);
                final ImageView btnFind = (ImageView) dialog.findViewById(R.id.btnFind);
                // The listener gets this activity, the input field and the dialog; reading the
                // number happens there.
                btnFind.setOnClickListener(new NumberInputListener(this, edtNumber,dialog));
                dialog.show();

                break;
            }
            case R.id.btnRandom:
                // Fetches a new random set and rebuilds the adapter, which replaces the shown list
                // and its search backup.
                quotes = databaseHelper.getRandomQuotes();
                showQuotes(quotes);
                break;

        }
    }


    @Override
    public final boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves submit handling to SearchView; filtering happens on each text
        // change instead.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText)
    {
        // Both the query and each quote are lower-cased with the default locale, so the match
        // ignores case. For example, "love" matches "Love is…"; only the quote text is searched,
        // not the author.
        String query = newText.toLowerCase(Locale.getDefault());
        // pending is cleared and refilled from backup on every change, so each filter starts from
        // the full list; an empty query restores everything.
        quotesAdapter.pending.clear();
        if (query.length() == 0) {
            quotesAdapter.pending.addAll(quotesAdapter.backup);
        } else {
            for (Quote quote : quotesAdapter.backup) {
                if (quote.quote.toLowerCase(Locale.getDefault()).contains(query)) {
                    quotesAdapter.pending.add(quote);
                }
            }
        }
        // items is pointed at the pending list itself, and lastIndex takes its size, which is
        // shown in countText.
        quotesAdapter.lastIndex = (quotesAdapter.items = quotesAdapter.pending).size();
        quotesAdapter.notifyDataSetChanged();
        countText.setText(""+quotesAdapter.lastIndex);
        return false;
    }
}
