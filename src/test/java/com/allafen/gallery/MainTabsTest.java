/*
 * Fills Pictures with three folders of PNGs, opens MainActivity and takes the fragment in
 * lv_container as the Home GalleryFragment. folderNames idles the looper and then reads each
 * tile's tvFolderName, sorted, so the checks do not depend on grid order. The tests cover three
 * paths: search text narrows the folder grid, and a two-photo selection is shared as
 * ACTION_SEND_MULTIPLE. The shared URIs are turned back into paths through the content resolver.
 * The third checks that back on Home shows the exit dialog. After each test clearExitFlag resets
 * the static exitRequested, so the next test starts without it.
 */
package com.allafen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.GalleryFragment;
import app.dialog.ExitDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;
import testing.Phone;

/** The main screen's Home tab: searching its folders, sharing a selection, and leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    private MainActivity main;
    private GalleryFragment home;

    /** Beach Trip holds three photos, Beach Party and City one each; then the app opens on Home. */
    @Before
    public void openHome() throws Exception {
        Phone.prepare();
        // Beach Trip gets three photos, and Beach Party and City get one each.
        for (String path : new String[]{"Beach Trip/a.png", "Beach Trip/b.png", "Beach Trip/c.png", "Beach Party/d.png", "City/e.png"}) {
            File photo = new File(pictures, path);
            photo.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted loading and fragment work finish before lv_container is read.
        idle();
        home = (GalleryFragment) main.getSupportFragmentManager().findFragmentById(R.id.lv_container);
    }

    @After
    public void clearExitFlag() {
        MyApplication.exitRequested = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names on the folder tiles the grid shows, in order of name. */
    private static List<String> folderNames(RecyclerView grid) {
        // Runs the updates that setText queued, so the tiles show the filtered list before they
        // are read.
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Relies on every tile being laid out; findViewHolderForAdapterPosition returns null
            // for one that is not.
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvFolderName)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void searchLeavesOnlyTheMatchingFolders() {
        assertEquals(Arrays.asList("Beach Party", "Beach Trip", "City"), folderNames(home.folderList));
        main.findViewById(R.id.iv_search_btn).performClick();
        // Lower-case "beach" keeps both Beach folders, so the filter ignores case; "cit" then
        // shows that part of a name is enough.
        main.searchEdit.setText("beach");
        assertEquals(Arrays.asList("Beach Party", "Beach Trip"), folderNames(home.folderList));
        main.searchEdit.setText("cit");
        assertEquals(Arrays.asList("City"), folderNames(home.folderList));
    }

    @Test
    public void shareHandsOnExactlyTheSelectedPhotos() {
        RecyclerView folders = home.folderList;
        idle();
        int trip = 0;
        while (!"Beach Trip".equals(((TextView) folders.findViewHolderForAdapterPosition(trip).itemView.findViewById(R.id.tvFolderName)).getText().toString())) trip++;
        folders.findViewHolderForAdapterPosition(trip).itemView.performClick();   // opens Beach Trip
        idle();
        RecyclerView photos = home.subfolderList;
        assertEquals(3, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.performLongClick();   // selects the first
        idle();
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();       // and the third
        idle();
        // Assumes folderItems is in adapter order, so items 0 and 2 are the two photos that were
        // selected.
        String first = home.folderItems.get(0).path, third = home.folderItems.get(2).path;
        main.findViewById(R.id.lv_bottom_share).performClick();

        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<String> shared = new ArrayList<>();
        for (Uri uri : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // Each stream URI is resolved to its _data path; a URI with no row fails moveToFirst,
            // with the URI as the message.
            try (Cursor cursor = main.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                assertTrue(uri.toString(), cursor.moveToFirst());
                shared.add(cursor.getString(0));
            }
        }
        assertEquals(2, shared.size());
        // Compared as sets, so the order in which the URIs are shared does not matter.
        assertEquals(new HashSet<>(Arrays.asList(first, third)), new HashSet<>(shared));
    }

    @Test
    public void backOnHomeAsksToExit() {
        main.onBackPressed();
        idle();
        ExitDialogFragment exit = (ExitDialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(exit.dialog.isShowing());
        // Back alone only shows the dialog; the activity finishes only after Yes.
        assertFalse(main.isFinishing());
        exit.yesButton.performClick();
        assertTrue(main.isFinishing());
    }
}
