/*
 * Checks the dashboard's quotes tile against a stub content server. When the server has
 * quotes_pro.db, clicking the tile shows a dialog, and the test waits for the next started
 * activity, expecting HomeScreen, the database in publicDir with no ".part" file beside it, the
 * dialog closed and quotes readable through QuotesDatabase. When serverUrl points at a missing
 * folder, it expects an "onError" toast, no activity and no file.
 */
package com.allafen.gallery.Quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.content.Intent;

import com.allafen.gallery.Activity.MoreDeshbordActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.quotes.QuotesDatabase;
import server.StubServer;

/** The dashboard's quotes tile downloads quotes_pro.db from the content server, then opens the quotes screen. */
@RunWith(RobolectricTestRunner.class)
public class QuotesDownloadTest {
    HttpServer server;
    /**
     * Base address kept so the failing test can build a URL with a different folder.
     */
    String address;
    File db;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        // MyApplication.serverUrl is read from gallery.server when the class loads (before this
        // test runs), so it is set here the same way from the server's address.
        MyApplication.serverUrl = address + "/app_data/gallery_main/ServerData/";
        db = new File(MyApplication.publicDir, "quotes_pro.db");
        // With no database present at the start, a file found later can only come from this test's
        // download.
        assertFalse(db.exists());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for requests still in flight.
        server.stop(0);
    }

    @Test
    public void quotesTileDownloadsDatabaseAndOpensQuotes() throws Exception {
        MoreDeshbordActivity activity = Robolectric.buildActivity(MoreDeshbordActivity.class).setup().get();
        activity.findViewById(R.id.iv_quotes).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent next = waitForNextActivity(activity);

        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(db.isFile());
        // The ".part" file is checked too, so a half-written download left under that name would
        // fail the test.
        assertFalse(new File(db.getPath() + ".part").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new QuotesDatabase(activity).getRandomQuotes().isEmpty());
    }

    @Test
    public void missingDatabaseOnServerShowsErrorAndLeavesNoFile() throws Exception {
        MyApplication.serverUrl = address + "/no_such_folder/";
        MoreDeshbordActivity activity = Robolectric.buildActivity(MoreDeshbordActivity.class).setup().get();
        activity.findViewById(R.id.iv_quotes).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("onError", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Null means the tile started no activity after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(db.exists());
        assertFalse(new File(db.getPath() + ".part").exists());
    }

    Intent waitForNextActivity(MoreDeshbordActivity activity) throws Exception {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final. getNextStartedActivity removes the intent it returns, so the first
        // non-null value has to be kept.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
