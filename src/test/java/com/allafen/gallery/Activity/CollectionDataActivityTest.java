package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.collage.CollectionFragment;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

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

    /** Collection tab -> the Trip folder. */
    private static CollectionDataActivity openTrip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_bottom_collection).performClick();
        idle();
        CollectionFragment collection = main.collectionFragment;
        collection.subRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        CollectionDataActivity folder = Robolectric.buildActivity(CollectionDataActivity.class, open).setup().get();
        idle();
        return folder;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
