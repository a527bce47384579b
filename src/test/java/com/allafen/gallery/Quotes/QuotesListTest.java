/*
 * Tests the quotes list screen over a quotes_pro.db that the test builds itself with
 * SQLiteDatabase in publicDir. Before QuotesListActivity is built, each test stores an action
 * value in AppPreferences: 5 in the search and font tests, and 3 with a saved quote number in the
 * number test. The last test serves real fonts from the stub server and follows a quote through
 * FinalActivity to StyleActivity, then checks the font and text size on the quote. writeQuotes and
 * layOut are package-visible, so QuoteScreenTest uses them too.
 */
package com.allafen.gallery.Quotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.quotes.AppPreferences;
import server.StubServer;

/** The quotes list reads quotes_pro.db (as downloaded to publicDir) and narrows it on search. */
@RunWith(RobolectricTestRunner.class)
public class QuotesListTest {

    /** quotes_pro.db in publicDir, as the dashboard's quotes tile downloads it. */
    static void writeQuotes(String[]... rows) {
        // As MyApplication does at start.
        MyApplication.publicDir = new File(Environment.getExternalStorageDirectory(),
                "Android/Media/com.allafen.gallery/Gallery").getAbsolutePath();
        // mkdirs is needed because openOrCreateDatabase does not create missing parent folders.
        File dir = new File(MyApplication.publicDir);
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "quotes_pro.db"), null);
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert: 1 and 2 for two rows.
        db.execSQL("CREATE TABLE quotes (id INTEGER PRIMARY KEY, quotes TEXT, author TEXT, isfavorite INTEGER)");
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            // Each row is {quote, author}; every row starts as not a favourite.
            values.put("quotes", row[0]);
            values.put("author", row[1]);
            values.put("isfavorite", 0);
            db.insert("quotes", null, values);
        }
        // Closed so the activity opens a database whose writes are complete.
        db.close();
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // 1080 x 1920 gives the list room for all the test rows.
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void searchModeShowsQuotesFromDatabase() throws Exception {
        writeQuotes(new String[]{"Still waters run deep.", "Proverb"}, new String[]{"Know thyself.", "Socrates"});
        // The style fonts count as fetched, so no download starts.
        new File(MyApplication.publicDir, "style30.ttf").createNewFile();
        // Action 5 is the value this search test runs under.
        new AppPreferences(RuntimeEnvironment.getApplication()).setAction(5);

        QuotesListActivity activity = Robolectric.buildActivity(QuotesListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.quoteslist);
        // Both inserted rows are listed before any search.
        assertEquals(2, list.getAdapter().getItemCount());

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("thyself", false);
        // Laid out after setQuery so the filtered rows get views; getChildCount then counts only
        // the rows that are shown.
        layOut(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Know thyself.", ((TextView) list.getChildAt(0).findViewById(R.id.txtQuotes)).getText().toString());
        assertEquals("Socrates", ((TextView) list.getChildAt(0).findViewById(R.id.txtAuthor)).getText().toString());
        assertEquals("Quotes By Search", ((TextView) activity.findViewById(R.id.txtActionBar)).getText().toString());
    }

    @Test
    public void tooLongQuoteNumberIsRejected() throws Exception {
        writeQuotes(new String[]{"Know thyself.", "Socrates"});
        // The style fonts count as fetched, so no download starts.
        new File(MyApplication.publicDir, "style30.ttf").createNewFile();
        // Quote number 1 was asked for on the quotes home screen.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // number_pref is written as the string "1" directly through the prefs field; commit is
        // synchronous, so the value is stored before the activity starts.
        prefs.prefs.edit().putString("number_pref", "1").commit();
        prefs.setAction(3);

        QuotesListActivity activity = Robolectric.buildActivity(QuotesListActivity.class).setup().get();
        activity.findViewById(R.id.btnNumber).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtNumber)).setText("99999999999");
        dialog.findViewById(R.id.btnFind).performClick();

        assertEquals("Invalid Number... Please Enter valid...", ShadowToast.getTextOfLatestToast());
        // After rejecting the number, the dialog must stay open.
        assertTrue(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void styleFontIsDownloadedAndUsedOnTheQuote() throws Exception {
        HttpServer server = StubServer.start(0);
        String serverUrl = MyApplication.serverUrl;
        try {
            // Set before the list is built, because the list fetches the fonts as it starts.
            MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app_data/gallery_main/ServerData/";
            writeQuotes(new String[]{"Know thyself.", "Socrates"});
            new AppPreferences(RuntimeEnvironment.getApplication()).setAction(5);

            // With no fonts yet, the list fetches the 30 style fonts behind a progress dialog.
            QuotesListActivity activity = Robolectric.buildActivity(QuotesListActivity.class).setup().get();
            // The fetch is over when the latest dialog, the progress dialog, is no longer showing.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            File font = new File(MyApplication.publicDir, "style2.ttf");
            // The saved font must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/app_data/gallery_main/ServerData/style/style2.ttf").toPath()),
                    Files.readAllBytes(font.toPath()));

            // The quote opens the quote screen, which opens the style list; the second style is picked.
            RecyclerView list = activity.findViewById(R.id.quoteslist);
            layOut(list);
            list.getChildAt(0).findViewById(R.id.layoutQuotes).performClick();
            ActivityController<FinalActivity> quoteScreen = Robolectric.buildActivity(FinalActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup();
            FinalActivity quote = quoteScreen.get();
            StyleActivity styles = Robolectric.buildActivity(StyleActivity.class, shadowOf(quote).getNextStartedActivity()).setup().get();
            layOut(styles.styleList);
            // Position 1 is the second style; picking it must finish the style list.
            styles.styleList.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(styles.isFinishing());
            // pause().resume() drives the quote screen through onPause and onResume, as happens
            // when the finished style list uncovers it.
            quoteScreen.pause().resume();

            // The quote is drawn in the downloaded (monospaced) font, at the second style's size: 0.8 x 28sp.
            Paint paint = quote.quotesText.getPaint();
            // Equal widths for "W" and "i" show that a monospaced font is in use.
            assertEquals(paint.measureText("W"), paint.measureText("i"), 0.01f);
            // 0.8 x 28 = 22.4 sp, turned into pixels with the display's metrics.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22.4f, quote.getResources().getDisplayMetrics()),
                    quote.quotesText.getTextSize(), 0.01f);
        } finally {
            // Restored in finally so a failing assertion cannot leave later tests pointing at this
            // server.
            MyApplication.serverUrl = serverUrl;
            server.stop(0);
        }
    }
}
