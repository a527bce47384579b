package com.allafen.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.collage.CollectionFragment;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import testing.Phone;

/** A folder's screen, as the Collection tab opens it on a tapped folder: its photos and their search, copy and paste. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDataActivityTest {

    @Test
    public void folderTappedInTheCollectionTabListsItsPhotosAndSearchesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.prepare();
        File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        assertTrue(trip.mkdirs());
        for (String name : new String[] {"beach.png", "hills.png"}) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(trip, name));
        }

        CollectionDataActivity folder = openTrip();
        assertEquals(2, folder.items.size());

        // Search keeps the photos whose name matches.
        folder.searchButton.performClick();
        assertEquals(View.VISIBLE, folder.searchLayout.getVisibility());
        folder.searchInput.setText("beach");
        assertEquals(1, folder.items.size());
        assertEquals(new File(trip, "beach.png").getAbsolutePath(), folder.items.get(0).path);
    }

    @Test
    public void pasteAfterCopyingNothingEnds() throws Exception {
        Phone.prepare();
        File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        assertTrue(trip.mkdirs());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(trip, "beach.png"));
        CollectionDataActivity folder = openTrip();

        // Long-press ticks the photo, a tap unticks it, Copy with nothing ticked: Paste stays shown.
        View beach = folder.folderRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        beach.performLongClick();
        beach.performClick();
        folder.findViewById(R.id.lv_bottom_copy).performClick();
        assertEquals(View.VISIBLE, folder.pasteButton.getVisibility());

        // Paste below API 30 runs this task at once; it ends and hides Paste.
        folder.new CopyOrMoveFilesTask().execute(new String[0]);
        waitFor(() -> folder.pasteButton.getVisibility() == View.GONE);
    }

    @Test
    public void pasteBesideASameNamedPhotoKeepsBoth() throws Exception {
        Phone.prepare();
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File own = new File(pictures, "Trip/beach.png");
        File alpha = new File(pictures, "Alpha/beach.png");
        assertTrue(own.getParentFile().mkdirs() && alpha.getParentFile().mkdirs());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", own);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", alpha);
        byte[] ownBytes = Files.readAllBytes(own.toPath());
        byte[] alphaBytes = Files.readAllBytes(alpha.toPath());

        // Copy, pasted as from API 30 (after the host's write-access "allow").
        tickAll(openFolder("Alpha"), R.id.lv_bottom_copy);
        CollectionDataActivity trip = openFolder("Trip");
        trip.pasteButton.performClick();
        shadowOf(trip).callOnActivityResult(shadowOf(trip).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        waitFor(() -> MyApplication.launchCount == 0);
        // Cut, pasted as below API 30 (the task Paste runs there).
        tickAll(openFolder("Alpha"), R.id.lv_bottom_cut);
        trip.new CopyOrMoveFilesTask().execute(new String[0]);
        waitFor(() -> MyApplication.launchCount == 0);

        assertArrayEquals(ownBytes, Files.readAllBytes(own.toPath()));
        assertFalse(alpha.exists());
        File[] added = own.getParentFile().listFiles((dir, name) -> !name.equals("beach.png"));
        assertEquals(2, added.length);
        for (File copy : added) {
            assertArrayEquals(alphaBytes, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void cutThatCannotBeMovedKeepsTheOriginal() throws Exception {
        Phone.prepare();
        // Alpha's photo has a name so long that the millisecond prefix put before it on a clash
        // makes it unwritable, and Trip holds a photo of that name.
        String name = "a".repeat(240) + ".png";
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File original = new File(pictures, "Alpha/" + name);
        File own = new File(pictures, "Trip/" + name);
        assertTrue(original.getParentFile().mkdirs() && own.getParentFile().mkdirs());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", original);
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", own);

        // Cut, pasted as from API 30 (after the host's write-access "allow"): the copy fails.
        tickAll(openFolder("Alpha"), R.id.lv_bottom_cut);
        CollectionDataActivity trip = openFolder("Trip");
        trip.pasteButton.performClick();
        shadowOf(trip).callOnActivityResult(shadowOf(trip).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        waitFor(() -> MyApplication.launchCount == 0);
        assertTrue(original.exists());

        // Cut, pasted as below API 30: the rename fails, and the file is not reported as moved.
        tickAll(openFolder("Alpha"), R.id.lv_bottom_cut);
        int reported = trip.resultPaths.size();
        trip.new CopyOrMoveFilesTask().execute(new String[0]);
        waitFor(() -> MyApplication.launchCount == 0);
        assertTrue(original.exists());
        assertEquals(reported, trip.resultPaths.size());
    }

    /** Long-presses the folder's first photo, ticks all, then taps the given bottom button. */
    private static void tickAll(CollectionDataActivity folder, int button) {
        folder.folderRecyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        folder.selectAllButton.performClick();
        folder.findViewById(button).performClick();
    }

    private static CollectionDataActivity openTrip() {
        return openFolder("Trip");
    }

    /** Collection tab -> the named folder. */
    private static CollectionDataActivity openFolder(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_bottom_collection).performClick();
        idle();
        CollectionFragment collection = main.collectionFragment;
        int position = 0;
        while (!new File(collection.visibleFolderItems.get(position).folderPath).getName().equals(name)) {
            position++;
        }
        collection.subRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        CollectionDataActivity folder = Robolectric.buildActivity(CollectionDataActivity.class, open).setup().get();
        idle();
        return folder;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
