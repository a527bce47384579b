package com.allafen.gallery.DuplicateMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import host.MediaStoreProvider;

/** The duplicate music finder, as the duplicates dashboard opens it. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateMusicTest {

    /**
     * A row's preview opens its song; with nothing ticked, Delete says so and asks nothing; then
     * the user ticks only the copy of a song, and deleting (approved by the host) removes just the
     * copy.
     */
    @Test
    public void onlyTheTickedCopyIsDeleted() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File original = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        File copy = new File(Environment.getExternalStorageDirectory(), "Download/song copy.mp3");
        assertTrue(original.getParentFile().mkdirs() && copy.getParentFile().mkdirs());
        Files.write(original.toPath(), new byte[]{1, 2, 3, 4});
        Files.copy(original.toPath(), copy.toPath());

        DuplacateMusicActivity activity = Robolectric.buildActivity(DuplacateMusicActivity.class).setup().get();
        waitFor(() -> activity.gridView.getAdapter() != null); // the scan runs on its own thread
        assertEquals(2, activity.selectionList.size());
        activity.gridView.measure(0, 0);
        activity.gridView.layout(0, 0, 1080, 1920);
        Application app = RuntimeEnvironment.getApplication();
        // the preview icon hands the song itself to a player
        ((DuplacateMusicActivity.DuplicateAdapter.ItemViewHolder) activity.gridView.findViewHolderForAdapterPosition(0)).previewIcon.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(play.getParcelableExtra(Intent.EXTRA_STREAM), play.getData());
        tickOnly(activity, "");
        activity.deleteLayout.performClick();
        assertEquals("Selection Empty!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        tickOnly(activity, copy.getAbsolutePath());
        activity.deleteLayout.performClick();
        assertEquals(1, MediaStoreProvider.approve(app.getContentResolver(), shadowOf(app).getNextStartedActivity()));

        assertFalse(copy.exists());
        assertTrue(original.exists());
    }

    /** Three copies of a song are listed three times, the first one found once and ticked. */
    @Test
    public void threeCopiesAreEachListedOnce() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File original = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        assertTrue(original.getParentFile().mkdirs());
        Files.write(original.toPath(), new byte[]{1, 2, 3, 4});
        Files.copy(original.toPath(), new File(original.getParentFile(), "song copy.mp3").toPath());
        Files.copy(original.toPath(), new File(original.getParentFile(), "song copy 2.mp3").toPath());

        DuplacateMusicActivity activity = Robolectric.buildActivity(DuplacateMusicActivity.class).setup().get();
        waitFor(() -> activity.gridView.getAdapter() != null);

        Set<Object> paths = new HashSet<>();
        for (Object row : activity.selectionList) paths.add(((HashMap) row).get("path"));
        assertEquals(3, paths.size());
        assertEquals(3, activity.selectionList.size());
    }

    /** Taps the cards so that only the row with this path is ticked. */
    private static void tickOnly(DuplacateMusicActivity activity, String path) {
        for (int i = 0; i < activity.selectionList.size(); i++) {
            HashMap row = (HashMap) activity.selectionList.get(i);
            if ("yes".equals(row.get("check")) != path.equals(row.get("path"))) {
                activity.gridView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }
}
