package com.allafen.gallery.Quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;

/**
 * The quote screen's Save writes the drawn quote as a picture, and Share hands that picture on;
 * a style font missing on the phone is fetched by the style list it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteScreenTest {

    /** Puts these of the content server's style fonts where the app keeps them. */
    private static void copyFonts(String... names) throws Exception {
        File fonts = new File(MyApplication.publicDir);
        fonts.mkdirs();
        for (String name : names) {
            Files.copy(new File("stubs/server/data/app_data/gallery_main/ServerData/style/" + name).toPath(),
                    new File(fonts, name).toPath());
        }
    }

    /** The quote screen, as a quote in the list opens it. */
    private static FinalActivity openQuote() {
        return Robolectric.buildActivity(FinalActivity.class, new Intent()
                .putExtra("quote", "Know thyself.").putExtra("author", "Socrates")).setup().get();
    }

    @Test
    public void quoteImageIsSavedAndShared() throws Exception {
        // The style fonts were fetched before (the quotes list does it).
        copyFonts("style1.ttf", "style30.ttf");
        FinalActivity quote = openQuote();
        shadowOf(quote).clearNextStartedActivities();   // the style list it opens on top
        shadowOf(Looper.getMainLooper()).idle();

        quote.findViewById(R.id.btnSave).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/Media/com.allafen.gallery/Mycreation/" + quote.getString(R.string.app_name) + "/Quotes");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertEquals("Quote saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertQuotePicture(quote, saved[0]);

        quote.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(quote).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File shared = new File(dir, stream.getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(quote, "com.allafen.gallery.provider", shared), stream);
        assertQuotePicture(quote, shared);
    }

    @Test
    public void fontMissingForTheStyleIsFetchedByTheStyleList() throws Exception {
        HttpServer server = StubServer.start(0);
        String serverUrl = MyApplication.serverUrl;
        try {
            MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app_data/gallery_main/ServerData/";
            // The list's font download got style30.ttf but not style1.ttf, the default style's font.
            copyFonts("style30.ttf");
            FinalActivity quote = openQuote();
            assertEquals("Know thyself.", quote.quotesText.getText().toString());

            // The style list it opens fetches the font for the style's row.
            StyleActivity styles = Robolectric.buildActivity(StyleActivity.class, shadowOf(quote).getNextStartedActivity()).setup().get();
            QuotesListTest.layOut(styles.styleList);
            File font = new File(MyApplication.publicDir, "style1.ttf");
            waitFor(font::isFile);
            assertTrue(font.isFile());
        } finally {
            MyApplication.serverUrl = serverUrl;
            server.stop(0);
        }
    }

    @Test
    public void waitEndsWhenTheStyleFontsCannotBeFetched() throws Exception {
        HttpServer server = StubServer.start(0);
        String serverUrl = MyApplication.serverUrl;
        try {
            // a content server without the style fonts
            MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/no_such_folder/";
            openQuote();
            // the wait shown while the fonts are fetched ends once they have failed
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof ProgressDialog);
            waitFor(() -> !wait.isShowing());
        } finally {
            MyApplication.serverUrl = serverUrl;
            server.stop(0);
        }
    }

    /** The file is a picture of the quote's area, with the white quote text in it. */
    private static void assertQuotePicture(FinalActivity quote, File file) {
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        assertEquals(quote.contentLayout.getWidth(), image.getWidth());
        assertEquals(quote.contentLayout.getHeight(), image.getHeight());
        int white = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (Color.red(image.getPixel(x, y)) > 200 && Color.blue(image.getPixel(x, y)) > 200) white++;
            }
        }
        assertTrue(white > 100);
    }
}
