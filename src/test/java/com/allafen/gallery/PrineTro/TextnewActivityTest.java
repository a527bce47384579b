/*
 * Runs the collage's text tool against the stub content server, which serves the fonts.
 * ProcessActivity's text button starts TextnewActivity for result 5555. The test builds that
 * activity from the same intent, types "Hello" and confirms, then checks that the result bitmap is
 * as wide as the screenshot layout and has a non-transparent pixel. Sending RESULT_OK back to the
 * editor must then put one sticker on its sticker view. TextnewActivity.resultBitmap is static and
 * serverUrl is shared, so both are reset before and after each test.
 */
package com.allafen.gallery.PrineTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The collage's text tool: the typed text comes back as an image and is placed on the collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextnewActivityTest {
    /**
     * Captured when the test instance is built, before startServer replaces it.
     */
    private final String serverUrl = MyApplication.serverUrl;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // the fonts come from the content server
        server = StubServer.start(0);
        MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app_data/gallery_main/ServerData/";
        // Cleared so that a bitmap left over from an earlier test cannot satisfy this test's
        // checks.
        TextnewActivity.resultBitmap = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
        MyApplication.serverUrl = serverUrl;
        // Clearing the static bitmap keeps it from leaking into the next test.
        TextnewActivity.resultBitmap = null;
    }

    @Test
    public void typedTextIsPlacedOnTheCollage() throws Exception {
        // a two-photo layout as the layouts tab opens it
        ProcessActivity editor = Robolectric.buildActivity(ProcessActivity.class, new Intent()
                .putExtra("type", 1).putExtra("piece_size", 2).putExtra("theme_id", 0)).setup().get();
        editor.findViewById(R.id.btn_text).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must start the tool with request code 5555, which the result below is
        // delivered against.
        assertEquals(5555, open.requestCode);

        TextnewActivity text = Robolectric.buildActivity(TextnewActivity.class, open.intent).setup().get();
        // The font grid's adapter being set is what the test treats as the fonts having loaded.
        waitFor(() -> text.fontGrid.getAdapter() != null);
        EditText field = text.findViewById(R.id.edText);
        assertEquals("", field.getText().toString());
        field.setText("Hello");
        // Idling lets any work posted by the text change run before the confirm click.
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.imgTextOk).performClick();

        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap image = TextnewActivity.resultBitmap;
        // The bitmap's width must match the screenshot layout, which shows it is a capture of that
        // layout.
        assertEquals(text.screenshotLayout.getWidth(), image.getWidth());
        assertTrue(hasInk(image));

        // The data intent is null: the picture reaches the editor through the static resultBitmap,
        // not through the intent.
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitFor(() -> editor.stickerView.getStickerCount() == 1);
    }

    @Test
    public void waitEndsWhenTheFontsCannotBeFetched() throws Exception {
        // a content server without the style fonts
        MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/no_such_folder/";
        // An empty intent is enough, because the fonts are fetched whatever the intent holds.
        Robolectric.buildActivity(TextnewActivity.class, new Intent()).setup();
        // the wait shown while the fonts are fetched ends once they have failed
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        waitFor(() -> !wait.isShowing());
    }

    /**
     * Scans column by column and returns true at the first pixel whose alpha is not 0; a fully
     * transparent or zero-sized image gives false.
     */
    private static boolean hasInk(Bitmap image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (Color.alpha(image.getPixel(x, y)) != 0) return true;
            }
        }
        return false;
    }
}
