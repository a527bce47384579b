package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** A folder's screen, as the Collection tab opens it on a tapped folder: its photos and their search. */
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

        // Collection tab -> the Trip folder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_bottom_collection).performClick();
        idle();
        CollectionFragment collection = main.collectionFragment;
        collection.subRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        CollectionDataActivity folder = Robolectric.buildActivity(CollectionDataActivity.class, open).setup().get();
        idle();
        assertEquals(2, folder.items.size());

        // Search keeps the photos whose name matches.
        folder.searchButton.performClick();
        assertEquals(View.VISIBLE, folder.searchLayout.getVisibility());
        folder.searchInput.setText("beach");
        assertEquals(1, folder.items.size());
        assertEquals(new File(trip, "beach.png").getAbsolutePath(), folder.items.get(0).path);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
