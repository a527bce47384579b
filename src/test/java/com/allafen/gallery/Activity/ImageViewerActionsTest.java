/*
 * Checks the image viewer's bottom bar actions on a folder of three solid-colour JPEGs: slideshow,
 * info, rename and hide into the vault folder. Each test builds the viewer from the bucket id the
 * media store gives for a photo, as the Home tab does; one test uses the Photos tab's viewer with
 * the same extras. Actions that change files wait for the host's consent; allow approves the
 * viewer's last request in MediaStoreProvider and feeds RESULT_OK back under that request's code.
 * Hiding needs the static vault flag on, so restoreVaultFlag turns it off after every test.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.HideFolderDialog;
import app.dialog.RenameDialog;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import testing.Phone;

/** The image viewer's bottom bar, as the Home tab opens the viewer on a photo of a folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActionsTest {
    /**
     * Robolectric's application, whose resolver reaches the media store the simulated phone
     * provides.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds beach.jpg, city.jpg and forest.jpg once setUp has run.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
    private final File beach = new File(folder, "beach.jpg");
    /**
     * The vault folder the hide tests create and then pick in the hide dialog.
     */
    private final File vaultFolder = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media/.locked/Private");

    @Before
    public void setUp() throws Exception {
        // Prepares the simulated phone first, so the JPEGs written below count as media.
        Phone.prepare();
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getAbsolutePath(); // set by the phone's installer
        // mkdirs result is not checked here, unlike other folders in these tests.
        folder.mkdirs();
        // Each photo gets its own colour, so the three files differ in content as well as name.
        int[] colors = {Color.BLUE, Color.RED, Color.GREEN};
        String[] names = {"beach.jpg", "city.jpg", "forest.jpg"};
        for (int i = 0; i < names.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(folder, names[i]))) {
                // Writes each 8x8 bitmap as a quality-90 JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    @After
    public void restoreVaultFlag() {
        // The flag is static and outlives the test, so it is turned off whether the test passed or
        // failed.
        MyApplication.vaultEnabled = false;
    }

    /** The viewer as the Home tab's folder grid opens it on beach.jpg. */
    private HomeImgeViewrActivity openOnBeach() {
        // Fails at once if the viewer opens on any page other than beach.jpg.
        HomeImgeViewrActivity viewer = Robolectric.buildActivity(HomeImgeViewrActivity.class, viewerIntent()).setup().get();
        assertEquals(beach.getAbsolutePath(), shownPath(viewer));
        return viewer;
    }

    /** The extras both tabs open their viewer with on beach.jpg. */
    private Intent viewerIntent() {
        return viewerIntent(beach);
    }

    private Intent viewerIntent(File photo) {
        String bucketId;
        // Looks up beach's bucket in the images collection by its path in _data; the viewer lists
        // that bucket.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data=?", new String[]{photo.getAbsolutePath()}, null)) {
            assertTrue(cursor.moveToFirst());
            bucketId = cursor.getString(0);
        }
        // Position 0 is passed for any photo; the page shown is checked through the path.
        return new Intent().putExtra("currentImagePath", photo.getAbsolutePath()).putExtra("currentposition", 0)
                .putExtra("bucketIdPath", bucketId);
    }

    /**
     * Path of the item on the ViewPager's current page.
     */
    private static String shownPath(HomeImgeViewrActivity viewer) {
        return viewer.mediaItems.get(viewer.viewPager.getCurrentItem()).path;
    }

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's consent screen for the viewer's last MediaStore request, allowed by the user. */
    private void allow(Activity viewer) {
        // The consent the viewer asked for last, as an IntentSender request with its request code.
        ShadowActivity.IntentSenderRequest ask = shadowOf(viewer).getLastIntentSenderRequest();
        // Robolectric's IntentSender wraps a PendingIntent; its saved intent is the media store
        // request to approve.
        Intent request = shadowOf(((RoboIntentSender) ask.intentSender).getPendingIntent()).getSavedIntent();
        MediaStoreProvider.approve(app.getContentResolver(), request);
        // Hands the viewer RESULT_OK under the same code, so it carries out the change it asked
        // for.
        shadowOf(viewer).callOnActivityResult(ask.requestCode, Activity.RESULT_OK, null);
    }

    /** Lock, the user's vault folder picked, OK, and the move allowed. */
    private void hideIntoVaultFolder(AppCompatActivity viewer, View lockButton) {
        // Lock opens the hide dialog, which shows only once the looper runs.
        lockButton.performClick();
        idle();
        HideFolderDialog hideTo = (HideFolderDialog) viewer.getSupportFragmentManager().findFragmentByTag("");
        // Picks the dialog's first folder; the tests create one vault folder, so that one is
        // picked.
        hideTo.directoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        hideTo.okButton.performClick();
        // The move into the vault waits for consent, so it is granted before idling.
        allow(viewer);
        idle();
    }

    @Test
    public void slideshowMovesThroughThePhotosAndWrapsAround() {
        HomeImgeViewrActivity viewer = openOnBeach();
        viewer.findViewById(R.id.lv_bottom_slidShow).performClick();
        Set<String> shown = new HashSet<>();
        shown.add(shownPath(viewer));
        // Three steps from three photos: the third step must wrap back to the photo the slideshow
        // started on.
        for (int step = 1; step <= 3; step++) {
            int before = viewer.viewPager.getCurrentItem();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the default 1 s a photo
            // The page advances by one and wraps: from index 2 the next is (2 + 1) % 3 = 0.
            assertEquals((before + 1) % 3, viewer.viewPager.getCurrentItem());
            // The counter is 1-based, so page index 2 shows "3/3".
            assertEquals((viewer.viewPager.getCurrentItem() + 1) + "/3", viewer.counterText.getText().toString());
            shown.add(shownPath(viewer));
        }
        // Three distinct paths seen means every photo was shown once.
        assertEquals(3, shown.size());
        assertEquals(beach.getAbsolutePath(), shownPath(viewer));
    }

    @Test
    public void infoShowsTheFileNameAndSize() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(beach, "rw")) {
            // The info dialog is expected to show 5000 bytes as 4kb, whole kilobytes of 1024
            // rounded down (5000 / 1024 = 4.88).
            file.setLength(5000);                               // a 4 KB photo
        }
        HomeImgeViewrActivity viewer = openOnBeach();
        viewer.findViewById(R.id.lv_bottom_info).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Info is a menu; its listener is called directly with the info item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_info));
        idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("beach.jpg", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4kb", ((TextView) info.findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void renameRenamesTheFile() throws Exception {
        byte[] bytes = Files.readAllBytes(beach.toPath());
        HomeImgeViewrActivity viewer = openOnBeach();
        viewer.findViewById(R.id.lv_bottom_rename).performClick();
        idle();
        RenameDialog rename = (RenameDialog) viewer.getSupportFragmentManager().findFragmentByTag("");
        // The rename field holds the name without its extension.
        assertEquals("beach", rename.editText.getText().toString());
        rename.editText.setText("sunset");
        rename.btnRename.performClick();
        // The rename is carried out only after consent; the .jpg extension is kept, giving
        // sunset.jpg.
        allow(viewer);
        idle();

        File renamed = new File(folder, "sunset.jpg");
        assertFalse(beach.exists());
        assertArrayEquals(bytes, Files.readAllBytes(renamed.toPath()));
        // The viewer now shows the renamed file on the same page.
        assertEquals(renamed.getAbsolutePath(), shownPath(viewer));
    }

    @Test
    public void hideMovesThePhotoIntoTheVaultFolder() throws Exception {
        byte[] bytes = Files.readAllBytes(beach.toPath());
        assertTrue(vaultFolder.mkdirs());                       // a vault folder the user made before
        MyApplication.vaultEnabled = true;                      // the viewer offers the lock only with the vault on
        HomeImgeViewrActivity viewer = openOnBeach();
        // With the flag on and a vault folder present, the lock button is visible.
        assertEquals(View.VISIBLE, viewer.lockButton.getVisibility());
        hideIntoVaultFolder(viewer, viewer.lockButton);

        assertFalse(beach.exists());
        assertArrayEquals(bytes, Files.readAllBytes(new File(vaultFolder, "beach.jpg").toPath()));
        // The hidden photo leaves the viewer's list, so two of the three remain.
        assertEquals(2, viewer.mediaItems.size());
    }

    /**
     * The vault folder already holds a photo of that name, so the copy gets the time before the
     * name, which makes it too long to write: the photo stays where it was, and in the viewer.
     */
    @Test
    public void photoWhoseCopyFailsStaysWhereItWas() throws Exception {
        // 240 letters plus .jpg gives a 244-character name; beach.jpg is renamed to it so the
        // folder still holds three photos.
        File photo = new File(folder, "b".repeat(240) + ".jpg");
        assertTrue(beach.renameTo(photo));
        assertTrue(vaultFolder.mkdirs());
        Files.copy(photo.toPath(), new File(vaultFolder, photo.getName()).toPath());   // hidden before
        MyApplication.vaultEnabled = true;
        HomeImgeViewrActivity viewer = Robolectric.buildActivity(HomeImgeViewrActivity.class, viewerIntent(photo)).setup().get();
        hideIntoVaultFolder(viewer, viewer.lockButton);

        // The photo stays in place and is not dropped from the viewer's list of three.
        assertTrue(photo.exists());
        assertEquals(3, viewer.mediaItems.size());
    }

    /** The Photos tab's viewer hides the photo shown, and only that one. */
    @Test
    public void photosTabViewerHidesOnlyThePhotoShown() throws Exception {
        assertTrue(vaultFolder.mkdirs());
        MyApplication.vaultEnabled = true;
        // The Photos tab's viewer is opened with the same extras as the Home tab's viewer on
        // beach.jpg.
        ImgeViewrActivity1 viewer = Robolectric.buildActivity(ImgeViewrActivity1.class, viewerIntent()).setup().get();
        // Reads whichever photo this viewer shows, rather than assuming beach.jpg.
        File shown = new File(viewer.mediaItems.get(viewer.viewPager.getCurrentItem()).path);
        hideIntoVaultFolder(viewer, viewer.lockButton);

        assertFalse(shown.exists());
        // The vault folder must hold exactly the photo shown and nothing else.
        assertArrayEquals(new String[]{shown.getName()}, vaultFolder.list());
        // The other two photos stay in the trip folder.
        assertEquals(2, folder.list().length);
    }
}
