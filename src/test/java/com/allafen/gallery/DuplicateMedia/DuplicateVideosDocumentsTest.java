package com.allafen.gallery.DuplicateMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DeleteDialog;

import com.allafen.gallery.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import host.MediaStoreProvider;

/**
 * The duplicate video and document finders: a byte copy among other files is listed with its
 * original, and deleting removes only the copy the user left ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateVideosDocumentsTest {
    private final File root = Environment.getExternalStorageDirectory();
    private File original, copy, other;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        MyApplication.adsEnabled = true;          // each finder scans only while its flag is set
        MyApplication.notificationsEnabled = true;
    }

    @After
    public void restoreFlags() {
        MyApplication.adsEnabled = true;
        MyApplication.notificationsEnabled = true;
    }

    /** folder/name.ext, a byte copy of it in Download, and another file of the same type. */
    private void makeFiles(String folder, String name, String ext) throws Exception {
        original = new File(root, folder + "/" + name + "." + ext);
        copy = new File(root, "Download/" + name + " copy." + ext);
        other = new File(root, folder + "/other." + ext);
        assertTrue(original.getParentFile().mkdirs() && copy.getParentFile().mkdirs());
        Files.write(original.toPath(), (name + " contents").getBytes());
        Files.copy(original.toPath(), copy.toPath());
        Files.write(other.toPath(), "something else".getBytes());
    }

    /** The listed files' names, in order of name. */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object row : items) names.add(new File((String) ((HashMap<?, ?>) row).get("path")).getName());
        Collections.sort(names);
        return names;
    }

    /** The one file ticked for deletion. */
    private static File ticked(List<?> items) {
        List<File> ticked = new ArrayList<>();
        for (Object row : items) {
            if ("yes".equals(((HashMap<?, ?>) row).get("check"))) ticked.add(new File((String) ((HashMap<?, ?>) row).get("path")));
        }
        assertEquals(1, ticked.size());
        return ticked.get(0);
    }

    /** Taps every row, so the finder's tick moves to the other copy; returns that copy. */
    private static File tapEveryRow(RecyclerView grid, List<?> items) {
        File before = ticked(items);
        idle();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            tap(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        File after = ticked(items);
        assertNotEquals(before, after);
        return after;
    }

    @Test
    public void videoCopyIsFoundAndOnlyTheTickedOneDeleted() throws Exception {
        makeFiles("Movies", "holiday", "mp4");
        DuplacateVideoActivity finder = Robolectric.buildActivity(DuplacateVideoActivity.class).setup().get();
        waitFor(() -> finder.mrecyclerView.getAdapter() != null);

        assertEquals(Arrays.asList("holiday copy.mp4", "holiday.mp4"), names(finder.items));
        File ticked = tapEveryRow(finder.mrecyclerView, finder.items);
        finder.lvDelete.performClick();
        // the system's delete confirmation, allowed by the user
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, MediaStoreProvider.approve(app.getContentResolver(), shadowOf(app).getNextStartedActivity()));
        shadowOf(finder).callOnActivityResult(20100, Activity.RESULT_OK, null);

        assertTrue(finder.isFinishing());
        assertFalse(ticked.exists());
        assertTrue((ticked.equals(original) ? copy : original).exists());
        assertTrue(other.exists());
    }

    @Test
    public void documentCopyIsFoundAndOnlyTheTickedOneDeleted() throws Exception {
        makeFiles("Documents", "notes", "txt");
        DuplacateDocumentsActivity finder = Robolectric.buildActivity(DuplacateDocumentsActivity.class).setup().get();
        waitFor(() -> finder.gridView.getAdapter() != null);

        assertEquals(Arrays.asList("notes copy.txt", "notes.txt"), names(finder.duplicateFiles));
        File ticked = tapEveryRow(finder.gridView, finder.duplicateFiles);
        finder.deleteLayout.performClick();
        idle();
        ((DeleteDialog) finder.getSupportFragmentManager().findFragmentByTag("")).deleteText.performClick();
        // the finder deletes, then scans again and finds no duplicates left
        waitFor(() -> !ticked.exists() && finder.noMediaText.getVisibility() == View.VISIBLE);

        assertEquals(0, finder.gridView.getAdapter().getItemCount());
        assertTrue((ticked.equals(original) ? copy : original).exists());
        assertTrue(other.exists());
    }

    /** A finger's tap on the middle of the view, taken by whichever view in it handles taps. */
    private static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
