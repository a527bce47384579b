/*
 * Writes three JPEGs to external storage, runs the duplicate image finder and checks what it
 * groups, shows and deletes. setUp registers the host MediaStoreProvider and writes beach.jpg, an
 * exact copy in Download and city.jpg with its halves turned the other way. scan builds the
 * activity and waits until its adapter is set or the no-media view shows. The tests then read
 * folders, where each FolderData holds one group of ItemData. The delete test passes the intent
 * that Delete started to MediaStoreProvider.approve, then returns RESULT_OK through
 * onActivityResult. Native graphics mode lets bitmaps hold real pixels.
 */
package com.allafen.gallery.DuplicateMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allafen.gallery.R;

import com.allafen.gallery.Models.FolderData;
import com.allafen.gallery.Models.ItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import host.MediaStoreProvider;

/** The duplicate image finder, from the files under external storage to the groups it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicateImagesTest {

    /** A 64x64 picture, bright on one half and dark on the other, split left/right or top/bottom. */
    private static void writeImage(File file, boolean splitVertically) throws Exception {
        // TYPE_INT_RGB has no alpha channel, which a JPEG cannot store.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // With splitVertically true, columns 0 to 31 are bright; with false, rows 0 to 31
                // are. Both images have the same number of bright and dark pixels, but in
                // different places.
                boolean bright = splitVertically ? x < 32 : y < 32;
                image.setRGB(x, y, bright ? 0xF0F0F0 : 0x101010);
            }
        }
        ImageIO.write(image, "jpg", file);
    }

    @Before
    public void setUp() throws Exception {
        // Registered before any activity is built, since approve works through this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // The mkdirs results are ignored, so folders that already exist do not fail the setup.
        camera.mkdirs();
        download.mkdirs();
        File original = new File(camera, "beach.jpg");
        File copy = new File(download, "beach copy.jpg");
        File other = new File(camera, "city.jpg");
        writeImage(original, true);
        // JPEG encoding is lossy, so the copy is made with Files.copy rather than a second
        // writeImage, which keeps the two files identical.
        Files.copy(original.toPath(), copy.toPath());
        writeImage(other, false);
    }

    /** Opens the finder and waits for its scan. */
    private static DuplacateImagesActivity scan() throws Exception {
        DuplacateImagesActivity activity = Robolectric.buildActivity(DuplacateImagesActivity.class).setup().get();
        // the loader and the scanner run on their own threads; the result is posted to the main looper
        waitFor(() -> activity.recyclerView.getAdapter() != null || activity.nomedia.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void identicalImagesAreGroupedAndTheOddOneIsNot() throws Exception {
        DuplacateImagesActivity activity = scan();

        assertEquals(View.GONE, activity.dialogLayout.getVisibility());
        // One group only: the two beach files. city.jpg has matching shade counts but a different
        // layout, so it joins no group.
        assertEquals(1, activity.folders.size());
        List<String> group = new ArrayList<>();
        for (ItemData item : ((FolderData) activity.folders.get(0)).getImageData()) {
            group.add(new File(item.getItempath()).getName());
        }
        assertEquals(2, group.size());
        assertTrue(group.contains("beach.jpg") && group.contains("beach copy.jpg"));
        // The adapter shows one row per group, so its count matches folders.size().
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());

        // Each photo of the group shows (Glide reads the JPEG's header, orientation included).
        activity.recyclerView.measure(0, 0);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list gets a 1080x1920 frame first.
        activity.recyclerView.layout(0, 0, 1080, 1920);
        ViewGroup images = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.images);
        images.measure(0, 0);
        // The row's inner images group is laid out too, so its first child exists and has a size.
        images.layout(0, 0, 1080, 1000);
        ImageView shown = images.getChildAt(0).findViewById(R.id.image_view);
        // The drawable is set later, off the click path, so the test waits for it.
        waitFor(() -> shown.getDrawable() != null);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
    }

    /** Two different files that no decoder can read have no picture to compare, so neither is offered for deletion. */
    @Test
    public void unreadableImagesAreNotTakenForDuplicates() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // These bytes are not image data, and the two contents differ, so the files are neither
        // decodable nor equal.
        Files.write(new File(download, "broken.jpg").toPath(), "not a picture".getBytes());
        Files.write(new File(download, "damaged.jpg").toPath(), "something else entirely".getBytes());

        DuplacateImagesActivity activity = scan();

        // The broken files form no group of their own and are not added to the beach group.
        assertEquals(1, activity.folders.size());
        for (ItemData item : ((FolderData) activity.folders.get(0)).getImageData()) {
            assertTrue(item.getItempath().contains("beach"));
        }
    }

    /** The finder ticks the extra copy; deleting it (approved by the host) leaves one copy and no group. */
    @Test
    public void selectedCopyIsDeletedAndTheGroupIsGone() throws Exception {
        DuplacateImagesActivity activity = scan();
        // The finder leaves the first item of the group unticked and ticks the second.
        List<ItemData> group = ((FolderData) activity.folders.get(0)).getImageData();
        assertFalse(group.get(0).isSelected());
        assertTrue(group.get(1).isSelected());
        File kept = new File(group.get(0).getItempath());
        File extra = new File(group.get(1).getItempath());
        activity.deleteLayout.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity returns the intent that Delete started; approve applies it to the
        // content resolver and reports one item.
        assertEquals(1, MediaStoreProvider.approve(app.getContentResolver(), shadowOf(app).getNextStartedActivity()));
        // Delivers RESULT_OK for request code 20100, as if the delete request came back approved.
        activity.onActivityResult(20100, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertFalse(extra.exists());
        assertTrue(kept.exists());
        // A fresh scan finds only beach.jpg and city.jpg, so there is no group and the no-media
        // view shows.
        DuplacateImagesActivity again = scan();
        assertEquals(0, again.folders.size());
        assertEquals(View.VISIBLE, again.nomedia.getVisibility());
    }
}
