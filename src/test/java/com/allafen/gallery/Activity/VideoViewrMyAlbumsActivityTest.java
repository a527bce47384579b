/*
 * Tests VideoViewrMyAlbumsActivity on one ffmpeg-made clip under the app's own media folder,
 * opened from a one-entry path list at position 0. For each test, setUp registers the test
 * MediaStoreProvider, creates the .Database folder beside Movies and builds a new viewer. The
 * share test reuses ViewerShareTest.assertShares, and the bin test reuses
 * HomeImgeViewrActivityTest.assertDeletesVideoIntoBin. The rename test drives RenameDialog
 * directly through its text field and button.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Commands.run;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import com.allafen.gallery.R;

import app.dialog.RenameDialog;

import host.MediaStoreProvider;

/** The My Albums video viewer, as My Creation's video list opens it on a saved video. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewrMyAlbumsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery");
    private final File video = new File(folder, "Movies/clip.mp4");
    /**
     * Built in setUp; every test drives this one viewer.
     */
    private VideoViewrMyAlbumsActivity viewer;

    @Before
    public void setUp() throws Exception {
        // Registers the test MediaStoreProvider under its authority, so content-resolver calls the
        // app makes to that authority reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getAbsolutePath(); // set by the phone's installer
        // mkdirs returns false when a folder already exists, so this assertion also requires that
        // neither folder exists beforehand.
        assertTrue(video.getParentFile().mkdirs() && new File(folder, ".Database").mkdirs()); // the bin's folder, as the app's other screens make it
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=5", video.getPath());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(video.getAbsolutePath());
        // Here currentImagePath carries a list of paths rather than one string, and
        // currentposition selects index 0 of it.
        viewer = Robolectric.buildActivity(VideoViewrMyAlbumsActivity.class, new Intent()
                .putExtra("currentImagePath", paths).putExtra("currentposition", 0)).setup().get();
    }

    /** The bottom Share and More > Share both hand on the video itself, as a video. */
    @Test
    public void shareHandsOnTheVideo() throws Exception {
        Uri stream = ViewerShareTest.assertShares(viewer, video, "video/*");
        viewer.findViewById(R.id.lv_bottom_info).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // The More popup's listener is called directly with the menu_share item instead of tapping
        // the item.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.menu_share));
        // As in assertShares, the started intent is read from the application's shadow, not the
        // activity's.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("video/*", share.getType());
        // Both share paths must hand on the very same Uri.
        assertEquals(stream, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Rename offers the video's name without its extension, keeps another video's name for it, and renames it to a new one. */
    @Test
    public void renameRenamesTheVideo() throws Exception {
        File other = new File(video.getParentFile(), "other.mp4");
        // The three bytes differ from the clip, so any overwrite in either direction would show.
        Files.write(other.toPath(), new byte[] {1, 2, 3});
        byte[] clip = Files.readAllBytes(video.toPath());
        RenameDialog rename = openRename();
        assertEquals("clip", rename.editText.getText().toString());
        rename.editText.setText("other");                       // the name of another video there
        rename.btnRename.performClick();
        // After the name clash, both files keep their bytes and the viewer's list still names
        // clip.mp4.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(other.toPath()));
        assertArrayEquals(clip, Files.readAllBytes(video.toPath()));
        assertEquals(video.getAbsolutePath(), viewer.imagePaths.get(0));

        rename = openRename();
        rename.editText.setText("trip");
        rename.btnRename.performClick();
        // Only trip was typed, yet the file keeps .mp4, holds the clip's bytes and replaces entry
        // 0 of the viewer's path list.
        File trip = new File(video.getParentFile(), "trip.mp4");
        assertArrayEquals(clip, Files.readAllBytes(trip.toPath()));
        assertEquals(trip.getAbsolutePath(), viewer.imagePaths.get(0));
    }

    /**
     * Clicks Rename, drains the looper so the dialog fragment is added, and finds the dialog by
     * the empty tag it is shown under.
     */
    private RenameDialog openRename() {
        viewer.findViewById(R.id.lv_bottom_rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (RenameDialog) viewer.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void deletedVideoGoesToTheBin() throws Exception {
        // The shared helper checks that the video ends up in the bin; this viewer must also close
        // afterwards.
        HomeImgeViewrActivityTest.assertDeletesVideoIntoBin(viewer, video);
        assertTrue(viewer.isFinishing());
    }
}
