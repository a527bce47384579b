/*
 * Covers the subtitle download screen and the movie hash it searches by. The two screen tests
 * start a stub HTTP server on a free port and point the "gallery.server" property at it. They
 * clear the cached service so it is rebuilt for that address, then open DownloadSubtitlesActivity
 * with a CurrentMovie built from HashCalculator. One downloads English and French subtitles and
 * re-downloads English; the other shows that an unknown video yields an empty list and no files. A
 * third test recomputes the hash independently with words. Each server test stops the server and
 * clears the property in finally, so later tests do not reach a closed port.
 */
package com.allafen.gallery.opensubtitlelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.CurrentMovie;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlesActivity;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.SubtitlesAdapter;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseFacade;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseMoviesSqlHelper;
import com.allafen.gallery.opensubtitlelibrary.Network.NetworkApiManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import server.StubServer;

/** The subtitle screen finds a video's subtitles by its hash on the server and saves the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloadTest {
    /**
     * Relative to the working directory; it holds sample.mp4 and, under a folder named after its
     * hash and id, one sample.srt per language.
     */
    static final File DATA = new File("stubs/server/data/subtitles");

    @Test
    public void searchesByHashAndSavesTheDownloadedSubtitle() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the URL.
        HttpServer server = StubServer.start(0);
        try {
            System.setProperty("gallery.server", "http://127.0.0.1:" + server.getAddress().getPort());
            // The service is held in a static field; nulling it makes the next request build it
            // afresh against the address just set.
            NetworkApiManager.openSubtitleService = null;
            // The static helper may already be set by an earlier test, so it is only created when
            // missing.
            if (MyApplication.databaseHelper == null) {
                // As MyApplication does at start.
                MyApplication.databaseHelper = new DatabaseMoviesSqlHelper(RuntimeEnvironment.getApplication());
            }
            File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sample.mp4");
            Files.copy(new File(DATA, "sample.mp4").toPath(), video.toPath());

            // As the player's menu starts the screen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadSubtitlesActivity.class);
            // The hash is computed the same way the app does, so the stub server can match it to
            // its stored subtitles.
            intent.putExtra("movieInfo", new CurrentMovie(HashCalculator.computeHash(video.getPath()), video.getPath(), (double) video.length()));
            intent.putExtra("movieFileName", "sample");
            DownloadSubtitlesActivity activity = Robolectric.buildActivity(DownloadSubtitlesActivity.class, intent).setup().get();

            RecyclerView list = activity.apiCaller.presenter.subtitleView.subtitleList;
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // The first search may go out before the languages are in; the menu's refresh then searches all of them.
            waitFor(() -> activity.apiCaller.presenter.subtitleView.languageSpinner.getAdapter() != null);
            // The refresh installs a new adapter, so a change of adapter identity is how the test
            // knows the second search has finished.
            Object firstResult = list.getAdapter();
            shadowOf(activity).clickMenuItem(R.id.updateSubtitles);
            waitFor(() -> list.getAdapter() != firstResult && list.getAdapter().getItemCount() == 2);
            List<Subtitle> found = ((SubtitlesAdapter) list.getAdapter()).subtitles;
            // The results are looked up by language code instead of assuming an order.
            int english = -1, french = -1;
            for (int i = 0; i < found.size(); i++) {
                if ("en".equals(found.get(i).languageName)) english = i;
                if ("fr".equals(found.get(i).languageName)) french = i;
            }
            activity.apiCaller.presenter.onItemClick(english);
            // The expected name joins the server's file name, sample.srt, with the movieFileName
            // extra in brackets.
            File saved = new File(activity.getFilesDir(), "sample.srt[sample].srt");
            waitFor(saved::isFile);

            assertArrayEquals(Files.readAllBytes(new File(DATA, "16417d5f056e7d8c_13034/en/sample.srt").toPath()),
                    Files.readAllBytes(saved.toPath()));
            // A finished download is marked on both the subtitle and the caller.
            assertTrue(activity.apiCaller.subtitle.downloaded && activity.apiCaller.downloadComplete);

            // The French file has the same name on the server; the player is told the file that holds it.
            Subtitle frenchSubtitle = found.get(french);
            // The French file shares the server name with the English one already on disk, so its
            // saved name is read from apiCaller.fileName instead of being predicted.
            activity.apiCaller.presenter.onItemClick(french);
            waitFor(() -> frenchSubtitle.downloaded);
            assertArrayEquals(Files.readAllBytes(new File(DATA, "16417d5f056e7d8c_13034/fr/sample.srt").toPath()),
                    Files.readAllBytes(new File(activity.getFilesDir(), activity.apiCaller.fileName).toPath()));

            // English again, confirmed in the dialog: its name keeps one suffix.
            activity.apiCaller.presenter.onItemClick(english);
            // A subtitle already downloaded asks for confirmation, and the positive button goes
            // ahead with the download.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Three .srt files: the first English copy, the French one and the second English
            // copy.
            waitFor(() -> activity.getFilesDir().list((dir, name) -> name.endsWith(".srt")).length == 3);
            // endsWith allows any prefix that was added to the name, while still ruling out a
            // second bracketed suffix after it.
            assertTrue(activity.apiCaller.fileName, activity.apiCaller.fileName.endsWith("sample.srt[sample].srt"));
            // The second English copy must match the first byte for byte.
            assertArrayEquals(Files.readAllBytes(saved.toPath()),
                    Files.readAllBytes(new File(activity.getFilesDir(), activity.apiCaller.fileName).toPath()));
        } finally {
            server.stop(0);
            System.clearProperty("gallery.server");
        }
    }

    @Test
    public void aVideoNobodySubtitledShowsNoSubtitlesFoundAndSavesNothing() throws Exception {
        HttpServer server = StubServer.start(0);
        try {
            System.setProperty("gallery.server", "http://127.0.0.1:" + server.getAddress().getPort());
            NetworkApiManager.openSubtitleService = null;
            // Always a fresh helper here, so what this test reads comes from this run.
            MyApplication.databaseHelper = new DatabaseMoviesSqlHelper(RuntimeEnvironment.getApplication());
            byte[] bytes = new byte[20000];
            // The fixed seed makes the file and its hash the same on every run, and random content
            // gives a hash the stub server holds no subtitles for.
            new Random(7).nextBytes(bytes);
            File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "home.mp4");
            Files.write(video.toPath(), bytes);
            String hash = HashCalculator.computeHash(video.getPath());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadSubtitlesActivity.class);
            intent.putExtra("movieInfo", new CurrentMovie(hash, video.getPath(), (double) video.length()));
            intent.putExtra("movieFileName", "home");
            DownloadSubtitlesActivity activity = Robolectric.buildActivity(DownloadSubtitlesActivity.class, intent).setup().get();

            RecyclerView list = activity.apiCaller.presenter.subtitleView.subtitleList;
            waitFor(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getItemCount());
            // An empty result shows the no-subtitles text and hides the progress bar.
            assertEquals(View.VISIBLE, activity.apiCaller.presenter.subtitleView.noSubtitlesText.getVisibility());
            assertEquals(View.GONE, activity.apiCaller.presenter.subtitleView.progressBar.getVisibility());
            String[] files = activity.getFilesDir().list((dir, name) -> name.endsWith(".srt"));
            // list() may return null when the files directory does not exist, which counts as no
            // files saved.
            assertEquals(0, files == null ? 0 : files.length);
            // The empty search result is still recorded for this hash in the cache, with no
            // subtitles.
            assertTrue(DatabaseFacade.loadMovieInfo(hash).subtitles.isEmpty());
        } finally {
            server.stop(0);
            System.clearProperty("gallery.server");
        }
    }

    @Test
    public void movieHashIsSizePlusLittleEndianWordsOfFirstAndLast64KiB() throws Exception {
        Random random = new Random(11);
        // 1000 bytes is below 64 KiB, so the chunk is the whole file and the head and tail sums
        // cover the same range twice; 200000 bytes gives a head of 0 to 65536 and a tail of 134464
        // to 200000.
        for (int size : new int[] {1000, 200000}) {
            byte[] bytes = new byte[size];
            random.nextBytes(bytes);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hash" + size);
            Files.write(file.toPath(), bytes);
            int chunk = Math.min(65536, size);
            // For 1000 bytes this is 1000 plus twice the sum of 125 words. Long addition wraps on
            // overflow, which is also what 64-bit hashing needs.
            long expected = size + words(bytes, 0, chunk) + words(bytes, size - chunk, size);
            // %016x pads to 16 hex digits and prints a negative long as its two's complement bits.
            assertEquals(String.format("%016x", expected), HashCalculator.computeHash(file.getPath()));
        }
    }

    /** Sum of the little-endian 64-bit words in bytes[from, to). */
    static long words(byte[] bytes, int from, int to) {
        // Each word is built from its byte 7 down to byte 0, so bytes[i] ends up as the lowest
        // byte; for example 01 00 00 00 00 00 00 00 gives 1. Fewer than 8 bytes left before to are
        // ignored.
        long sum = 0;
        for (int i = from; i + 8 <= to; i += 8) {
            long word = 0;
            for (int k = 7; k >= 0; k--) word = (word << 8) | (bytes[i + k] & 0xff);
            sum += word;
        }
        return sum;
    }
}
