/*
 * Creates a folder from the main screen's More menu on two tabs, then checks the folder's file on
 * disk and the tab's folder list. createFolder opens the popup, calls the app's menu listener with
 * the create-folder item, fills in the rename dialog and presses OK. It then advances the main
 * looper 600 ms and compares the new file with the asset of the same name, byte for byte. The test
 * writes one photo before MainActivity starts, runs Home first and then Videos, and uses waitFor
 * on each tab's list.
 */
package com.allafen.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.os.Environment;
import android.os.Looper;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import app.dialog.RenameDialogFragment;
import app.model.ImageItem;
import testing.Phone;

/** More > Create folder makes a folder in Downloads holding the tab's placeholder file, and the tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class CreateFolderTest {
    /**
     * Set by the test method before createFolder runs, since createFolder reads it.
     */
    private MainActivity main;

    /** Creates the folder from the top bar's More menu and checks it holds the asset. */
    private void createFolder(String name, String placeholder) throws Exception {
        main.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener the app registered on the popup with the create-folder item, which is
        // what a tap on that entry delivers.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_create_folder));
        // Runs pending main-looper tasks so the dialog fragment is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RenameDialogFragment dialog = (RenameDialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        dialog.nameInput.setText(name);
        dialog.okButton.performClick();
        // A plain idle runs only tasks already due, so the clock is moved 600 ms to let delayed
        // work from the OK click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // For name Trip and placeholder znewfolder.png this is <external
        // storage>/Download/Trip/znewfolder.png.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + name + "/" + placeholder);
        // length() is 0 for a missing file too, so this fails whether the file is absent or empty,
        // with the path as the message.
        assertTrue(file.getPath(), file.length() > 0);
        try (InputStream asset = main.getAssets().open(placeholder)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * True only when some item's bucketName equals name exactly; an empty list gives false.
     */
    private static boolean listed(List<ImageItem> folders, String name) {
        for (ImageItem folder : folders) if (name.equals(folder.bucketName)) return true;
        return false;
    }

    @Test
    public void createdFolderHoldsItsPlaceholderAndIsListed() throws Exception {
        Phone.prepare();
        // a photo of the user's own
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/Camera/photo.png");
        // mkdirs returns false if the folders already exist, so this also checks that the photo's
        // folder was not there before.
        assertTrue(photo.getParentFile().mkdirs());
        // A new BufferedImage starts with every pixel zero, so this is an 8x8 black PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Home tab: an image placeholder
        createFolder("Trip", "znewfolder.png");
        waitFor(() -> listed(main.homeFragment.subItems, "Trip"));

        // Videos tab: a video placeholder
        main.findViewById(R.id.lv_bottom_videos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        createFolder("Clips", "zvideo_folder.mp4");
        // The Videos tab keeps its folders in visibleFolders rather than subItems, so the check
        // reads that list.
        waitFor(() -> listed(main.videosFragment.visibleFolders, "Clips"));
    }
}
