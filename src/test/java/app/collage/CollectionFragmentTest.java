/*
 * Checks that deleting a folder selected in the collection tab's folder row trashes only that
 * folder's photos. The test writes two real PNGs under external storage, opens MainActivity on the
 * collection tab, long-presses the first row and presses Delete. The host's trash request is
 * approved through MediaStoreProvider and the result is fed back to the activity. Then the files
 * on disk and the shared listener list are checked; tearDown resets the static selection so later
 * tests start empty.
 */
package app.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import host.MediaStoreProvider;
import testing.Phone;

/** The collection tab: deleting a selected folder. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {
    /**
     * Robolectric's application; its shadow records the activity start that carries the trash
     * request.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        MyApplication.pendingPaths = new ArrayList<>(); // the tab's shared selection, kept by the process
    }

    /**
     * Writes an 8x8 RGB PNG at the given path below external storage and returns the file.
     */
    private static File photo(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // mkdirs returns false if the folder already exists, so two photos in one folder would
        // fail here; each call needs its own folder.
        assertTrue(file.getParentFile().mkdirs());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void deletingAFolderOfTheCameraRowTrashesItsPhotos() throws Exception {
        Phone.prepare();
        File camera = photo("DCIM/Camera/IMG_0001.png");
        File trip = photo("Trips/trip.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_bottom_collection).performClick();
        // Runs the main looper's queued work so the tab has loaded its folder rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        CollectionFragment collection = main.collectionFragment;
        assertEquals("Camera", collection.visibleSubItems.get(0).bucketName); // the row folderRecycler shows

        // Selects the Camera row checked above; the Trips folder stays unselected.
        collection.folderRecycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        main.findViewById(R.id.lv_bottom_delete).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();    // the host's trash confirmation, answered "allow"
        assertNotNull("no trash request", request);
        // The test expects approve to report 1 for this request, matching the one photo in Camera.
        assertEquals(1, MediaStoreProvider.approve(app.getContentResolver(), request));
        // Delivers RESULT_OK under request code 101 so the activity finishes the delete the host
        // approved.
        shadowOf(main).callOnActivityResult(101, Activity.RESULT_OK, null);

        assertFalse(camera.exists());
        assertTrue(trip.exists());
        // Once the delete completes, no listener is left registered on the application.
        assertTrue(MyApplication.listeners.isEmpty());
    }
}
