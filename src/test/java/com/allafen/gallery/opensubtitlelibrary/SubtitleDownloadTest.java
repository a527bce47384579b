package com.allafen.gallery.opensubtitlelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.CurrentMovie;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlesActivity;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.SubtitlesAdapter;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseMoviesSqlHelper;
import com.allafen.gallery.opensubtitlelibrary.Network.NetworkApiManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The subtitle screen finds a video's subtitles by its hash on the server and saves the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloadTest {
    static final File DATA = new File("stubs/server/data/subtitles");

    @Test
    public void searchesByHashAndSavesTheDownloadedSubtitle() throws Exception {
        HttpServer server = StubServer.start(0);
        try {
            System.setProperty("gallery.server", "http://127.0.0.1:" + server.getAddress().getPort());
            NetworkApiManager.openSubtitleService = null;
            if (MyApplication.databaseHelper == null) {
                // As MyApplication does at start.
                MyApplication.databaseHelper = new DatabaseMoviesSqlHelper(RuntimeEnvironment.getApplication());
            }
            File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sample.mp4");
            Files.copy(new File(DATA, "sample.mp4").toPath(), video.toPath());

            // As the player's menu starts the screen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadSubtitlesActivity.class);
            intent.putExtra("movieInfo", new CurrentMovie(HashCalculator.computeHash(video.getPath()), video.getPath(), (double) video.length()));
            intent.putExtra("movieFileName", "sample");
            DownloadSubtitlesActivity activity = Robolectric.buildActivity(DownloadSubtitlesActivity.class, intent).setup().get();

            RecyclerView list = activity.apiCaller.presenter.subtitleView.subtitleList;
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            List<Subtitle> found = ((SubtitlesAdapter) list.getAdapter()).subtitles;
            int english = -1;
            for (int i = 0; i < found.size(); i++) {
                if ("en".equals(found.get(i).languageName)) english = i;
            }
            activity.apiCaller.presenter.onItemClick(english);
            File saved = new File(activity.getFilesDir(), "sample.srt[sample].srt");
            waitFor(saved::isFile);

            assertArrayEquals(Files.readAllBytes(new File(DATA, "16417d5f056e7d8c_13034/en/sample.srt").toPath()),
                    Files.readAllBytes(saved.toPath()));
            assertTrue(activity.apiCaller.subtitle.downloaded && activity.apiCaller.downloadComplete);
        } finally {
            server.stop(0);
            System.clearProperty("gallery.server");
        }
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server's threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
