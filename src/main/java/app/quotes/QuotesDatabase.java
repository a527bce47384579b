/*
 * Reads and updates the quotes table through a DatabaseOpenHelper opened with
 * MyApplication.publicDir. Both readers use the same cursor loop, building one Quote per row from
 * the id, quotes, author and isfavorite columns. setFavorite changes isfavorite for a single id.
 * The constructor calls onOpen with a writable database before any query runs.
 */
package app.quotes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allafen.gallery.MyApplication;

import java.util.ArrayList;

public final class QuotesDatabase extends DatabaseOpenHelper {
    public AppPreferences prefs;

    public QuotesDatabase(Context context) {
        super(context, MyApplication.publicDir);
        this.prefs = new AppPreferences(context);
        // Calls onOpen explicitly with a writable handle as soon as the object is built.
        onOpen(getWritableDatabase());
    }

    public final ArrayList<Quote> getRandomQuotes() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Returns at most 200 rows in random order, so two calls can return different sets.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM quotes ORDER BY RANDOM() LIMIT 200", null);
        ArrayList<Quote> arrayList = new ArrayList<>();
        // moveToFirst is false on an empty result, which gives an empty list rather than one blank
        // Quote.
        if (rawQuery.moveToFirst()) {
            do {
                Quote quote = new Quote();
                int id = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String quoteText = rawQuery.getString(rawQuery.getColumnIndex("quotes"));
                String author = rawQuery.getString(rawQuery.getColumnIndex("author"));
                int favorite = rawQuery.getInt(rawQuery.getColumnIndex("isfavorite"));
                quote.quoteId = id;
                quote.quote = quoteText;
                quote.author = author;
                quote.favorite = favorite;
                arrayList.add(quote);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public final ArrayList<Quote> getQuoteById(String str) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The id is bound as a ? argument; an id with no matching row gives an empty list.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM quotes WHERE id=?", new String[]{str});
        ArrayList<Quote> arrayList = new ArrayList<>();
        if (rawQuery.moveToFirst()) {
            do {
                Quote quote = new Quote();
                int id = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String quoteText = rawQuery.getString(rawQuery.getColumnIndex("quotes"));
                String author = rawQuery.getString(rawQuery.getColumnIndex("author"));
                int favorite = rawQuery.getInt(rawQuery.getColumnIndex("isfavorite"));
                quote.quoteId = id;
                quote.quote = quoteText;
                quote.author = author;
                quote.favorite = favorite;
                arrayList.add(quote);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public final void setFavorite(int id, int favorite) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Runs a single UPDATE; when no row has this id, nothing changes.
        writableDatabase.execSQL("UPDATE quotes SET isfavorite=" + favorite + " WHERE id=" + id);
    }
}
