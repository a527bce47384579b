package com.allafen.gallery.Quotes;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.quotes.AppPreferences;

/** The quotes list reads quotes_pro.db (as downloaded to publicDir) and narrows it on search. */
@RunWith(RobolectricTestRunner.class)
public class QuotesListTest {

    @Test
    public void searchModeShowsQuotesFromDatabase() throws Exception {
        // As MyApplication does at start.
        MyApplication.publicDir = new File(Environment.getExternalStorageDirectory(),
                "Android/Media/com.allafen.gallery/Gallery").getAbsolutePath();
        File dir = new File(MyApplication.publicDir);
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "quotes_pro.db"), null);
        db.execSQL("CREATE TABLE quotes (id INTEGER PRIMARY KEY, quotes TEXT, author TEXT, isfavorite INTEGER)");
        String[][] rows = {{"Still waters run deep.", "Proverb"}, {"Know thyself.", "Socrates"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("quotes", row[0]);
            values.put("author", row[1]);
            values.put("isfavorite", 0);
            db.insert("quotes", null, values);
        }
        db.close();
        // The style fonts count as fetched, so no download starts.
        new File(dir, "style30.ttf").createNewFile();
        new AppPreferences(RuntimeEnvironment.getApplication()).setAction(5);

        QuotesListActivity activity = Robolectric.buildActivity(QuotesListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.quoteslist);
        assertEquals(2, list.getAdapter().getItemCount());

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("thyself", false);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        assertEquals("Know thyself.", ((TextView) list.getChildAt(0).findViewById(R.id.txtQuotes)).getText().toString());
        assertEquals("Socrates", ((TextView) list.getChildAt(0).findViewById(R.id.txtAuthor)).getText().toString());
        assertEquals("Quotes By Search", ((TextView) activity.findViewById(R.id.txtActionBar)).getText().toString());
    }
}
