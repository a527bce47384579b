/*
 * Exercises folder operations in MainActivity's Photos and Home tabs on three one-photo folders
 * under Pictures. openMain writes the photos with fixed dates and builds MainActivity; the click,
 * tile and shown helpers drain the main looper so views and fragments exist before they are read.
 * The copy, cut and paste tests share one sequence: open Alpha, select its first photo, press copy
 * or cut, go back with the tab's own button, open Gamma, press paste and answer the write-access
 * request with RESULT_OK. Each then waits, through a Callable, until the fragment's paste state
 * returns to 0.
 */
package com.allafen.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import app.collage.GalleryFragment;
import app.collage.PhotosFragment;
import app.dialog.RenameDialog;
import app.dialog.SortDialog;
import testing.Phone;

/** The photos tab: sorting by name, renaming a folder of photos, copying a photo into another folder (also in the home tab), beside a same-named photo too. */
@RunWith(RobolectricTestRunner.class)
public class BrowseOperationsTest {
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    /**
     * Set by openMain, which every test calls first, either directly or through openPhotosTab.
     */
    private MainActivity main;

    /** Alpha, Beta, Gamma hold one picture each; Alpha is the newest, so the default (date) order is A, B, G. */
    private void openMain() throws Exception {
        Phone.prepare();
        String[] names = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < names.length; i++) {
            // Each folder gets one file named after it in lower case, e.g. Alpha/alpha.png.
            File photo = new File(pictures, names[i] + "/" + names[i].toLowerCase() + ".png");
            assertTrue(photo.getParentFile().mkdirs());
            // An 8x8 all-black RGB PNG is enough for a tile; all three files have the same bytes.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
            // Dates step back one day (86,400,000 ms) per folder: Alpha at 1,700,000,000,000 ms,
            // Beta one day older and Gamma two days older, which fixes the date order as A, B, G.
            assertTrue(photo.setLastModified(1_700_000_000_000L - i * 86_400_000L));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private PhotosFragment openPhotosTab() throws Exception {
        openMain();
        click(R.id.lv_bottom_photos);
        // click has already idled, so the tab's fragment transaction is committed before the
        // container is read.
        return (PhotosFragment) main.getSupportFragmentManager().findFragmentById(R.id.lv_container);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling after each click lets fragment transactions and posted work finish before the
        // next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tile(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // A row that is not yet bound gives null here, so callers must pass a position that is
        // laid out.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String tileName(RecyclerView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.tvFolderName)).getText().toString();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Returns the first attached fragment of the given type, so a dialog shown as a fragment
        // is found without knowing its tag. If none is attached, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** More, then Sort. */
    private SortDialog openSortDialog() {
        click(R.id.iv_more);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called with menu_sorting directly, then the looper is drained so
        // the SortDialog fragment is added.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_sorting));
        shadowOf(Looper.getMainLooper()).idle();
        return shown(SortDialog.class);
    }

    @Test
    public void sortByNameDescendingReordersTheFolders() throws Exception {
        // With the default date order, Alpha is first.
        RecyclerView grid = openPhotosTab().folderRecycler;
        assertEquals("Alpha", tileName(grid, 0));
        SortDialog sort = openSortDialog();
        // Name plus descending, then Apply: the saved sorting option becomes 1 and the tiles
        // reverse to G, B, A.
        sort.nameLayout.performClick();
        sort.descendingLayout.performClick();
        sort.applyText.performClick();
        assertEquals(1, MyApplication.getSortingOption(main));
        assertEquals("Gamma", tileName(grid, 0));
        assertEquals("Beta", tileName(grid, 1));
        assertEquals("Alpha", tileName(grid, 2));
    }

    @Test
    public void applyingTheSavedNameAscendingOrderAgainKeepsIt() throws Exception {
        RecyclerView grid = openPhotosTab().folderRecycler;
        SortDialog sort = openSortDialog();
        sort.nameLayout.performClick();
        sort.ascendingLayout.performClick();
        sort.applyText.performClick();
        // Drained so the first Apply finishes before the dialog is reopened.
        shadowOf(Looper.getMainLooper()).idle();
        // Name ascending is stored as option 0.
        assertEquals(0, MyApplication.getSortingOption(main));
        openSortDialog().applyText.performClick();              // reopened on name ascending, applied as it is
        assertEquals(0, MyApplication.getSortingOption(main));
        // Name-ascending order A, B, G matches the date order here, so these checks show the order
        // was kept rather than changed.
        assertEquals("Alpha", tileName(grid, 0));
        assertEquals("Beta", tileName(grid, 1));
        assertEquals("Gamma", tileName(grid, 2));
    }

    @Test
    public void renameMovesThePhotosIntoTheNewlyNamedFolder() throws Exception {
        PhotosFragment photos = openPhotosTab();
        tile(photos.folderRecycler, 1).performLongClick();      // selects Beta
        click(R.id.lv_bottom_rename);
        RenameDialog rename = shown(RenameDialog.class);
        // The dialog offers the folder's current name.
        assertEquals("Beta", rename.editText.getText().toString());
        rename.editText.setText("Holiday");
        rename.btnRename.performClick();
        File renamed = new File(pictures, "Holiday/beta.png");
        // The rename runs in the background. The test waits until the photo has bytes under
        // Holiday and the fragment's selection is cleared, then checks that the old file is gone.
        waitFor(() -> renamed.length() > 0 && photos.selectedPaths.isEmpty());
        assertFalse(new File(pictures, "Beta/beta.png").exists());
    }

    @Test
    public void copyAndPasteLeavesThePhotoInBothFolders() throws Exception {
        PhotosFragment photos = openPhotosTab();
        // The Photos tab reports that the paste has ended by clipboardMode reaching 0; the home
        // tab uses pasteMode instead.
        copyAlphaIntoGamma(R.id.lv_bottom_photos, photos.folderRecycler, photos.subRecycler, () -> photos.clipboardMode == 0);
    }

    @Test
    public void copyAndPasteInTheHomeTab() throws Exception {
        openMain();
        GalleryFragment home = shown(GalleryFragment.class);
        copyAlphaIntoGamma(R.id.lv_bottom_home, home.folderList, home.subfolderList, () -> home.pasteMode == 0);
    }

    @Test
    public void pasteBesideASameNamedPhotoKeepsBothInTheHomeTab() throws Exception {
        openMain();
        GalleryFragment home = shown(GalleryFragment.class);
        pasteAlphaBesideGammasOwn(R.id.lv_bottom_home, home.folderList, home.subfolderList, () -> home.pasteMode == 0);
    }

    @Test
    public void pasteBesideASameNamedPhotoKeepsBothInThePhotosTab() throws Exception {
        PhotosFragment photos = openPhotosTab();
        pasteAlphaBesideGammasOwn(R.id.lv_bottom_photos, photos.folderRecycler, photos.subRecycler, () -> photos.clipboardMode == 0);
    }

    /** Gamma already holds another photo named alpha.png; pasting Alpha's alpha.png there keeps that one and adds the copy under another name. */
    private void pasteAlphaBesideGammasOwn(int tab, RecyclerView folders, RecyclerView files, Callable<Boolean> idle) throws Exception {
        File own = new File(pictures, "Gamma/alpha.png");
        // A 16x16 image gives this file different bytes from Alpha's 8x8 one, so an overwrite
        // would be caught.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", own);
        // Otherwise the new file would carry the current time, newer than every other photo, and
        // could move Gamma away from folder position 2, which pasteAlphaIntoGamma opens.
        assertTrue(own.setLastModified(1_700_000_000_000L - 3 * 86_400_000L));
        byte[] ownBytes = Files.readAllBytes(own.toPath());
        byte[] alphaBytes = Files.readAllBytes(new File(pictures, "Alpha/alpha.png").toPath());
        // Guards the test itself: if the bytes were equal, an overwrite would pass unnoticed.
        assertFalse(Arrays.equals(ownBytes, alphaBytes));
        pasteAlphaIntoGamma(tab, folders, files);
        waitFor(idle);
        assertArrayEquals(ownBytes, Files.readAllBytes(own.toPath()));
        // Any name ending in alpha.png, other than alpha.png itself, counts as the added copy, so
        // the test does not depend on how the new name is built.
        File[] copies = new File(pictures, "Gamma").listFiles((dir, name) -> name.endsWith("alpha.png") && !name.equals("alpha.png"));
        assertEquals(1, copies.length);
        assertArrayEquals(alphaBytes, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void moveWhoseCopyFailsKeepsTheOriginalInBothTabs() throws Exception {
        openMain();
        GalleryFragment home = shown(GalleryFragment.class);
        moveAlphaOntoGammasTooLongName(R.id.lv_bottom_home, home.folderList, home.subfolderList, () -> home.pasteMode == 0);
        click(R.id.lv_bottom_photos);
        PhotosFragment photos = (PhotosFragment) main.getSupportFragmentManager().findFragmentById(R.id.lv_container);
        moveAlphaOntoGammasTooLongName(R.id.lv_bottom_photos, photos.folderRecycler, photos.subRecycler, () -> photos.clipboardMode == 0);
    }

    /**
     * Alpha's photo gets a name so long that the time put before it on a clash makes it unwritable,
     * and Gamma holds a photo of that name: the move's copy fails, and the original must stay.
     */
    private void moveAlphaOntoGammasTooLongName(int tab, RecyclerView folders, RecyclerView files, Callable<Boolean> idle) throws Exception {
        // 240 a's plus .png makes 244 characters, which still fits the usual 255-character
        // file-name limit. A clash name with the time put before it goes over that limit.
        String name = "a".repeat(240) + ".png";
        File original = new File(pictures, "Alpha/" + name);
        // The setup runs only on the first call. The second tab's call reuses the renamed photo
        // and Gamma's clashing file.
        if (!original.exists()) {
            assertTrue(new File(pictures, "Alpha/alpha.png").renameTo(original));
            // Gamma gets a file with the same long name, so the paste clashes.
            Files.copy(new File(pictures, "Gamma/gamma.png").toPath(), new File(pictures, "Gamma/" + name).toPath());
        }
        tile(folders, 0).performClick();                        // opens Alpha
        tile(files, 0).performLongClick();                      // selects the photo
        click(R.id.lv_bottom_cut);
        click(tab);                                             // back to the folders
        tile(folders, 2).performClick();                        // opens Gamma
        click(R.id.iv_paste);
        // Answers the write-access request with RESULT_OK, using the request code the activity
        // last sent, so the move goes ahead.
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        waitFor(idle);
        // A last drain runs any main-thread work the move posted before the original is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(original.exists());
        // Returns to the folder list so the next call starts from there.
        click(tab);
    }

    /** Pastes Alpha's alpha.png into Gamma and waits until the copy is whole. */
    private void copyAlphaIntoGamma(int tab, RecyclerView folders, RecyclerView files, Callable<Boolean> idle) throws Exception {
        pasteAlphaIntoGamma(tab, folders, files);
        File copy = new File(pictures, "Gamma/alpha.png");
        File original = new File(pictures, "Alpha/alpha.png");
        // The copy is whole once its length equals the original's and the fragment reports that
        // the paste is done.
        waitFor(() -> copy.length() == original.length() && idle.call());
        // A copy must leave its source in place.
        assertTrue(original.exists());
    }

    /** Opens Alpha, copies alpha.png, goes back to the folders (the tab's own button), opens Gamma and pastes. */
    private void pasteAlphaIntoGamma(int tab, RecyclerView folders, RecyclerView files) {
        tile(folders, 0).performClick();                        // opens Alpha
        tile(files, 0).performLongClick();                      // selects alpha.png
        click(R.id.lv_bottom_copy);
        click(tab);                                             // back to the folders
        tile(folders, 2).performClick();                        // opens Gamma
        // The paste button must be visible once something has been copied and a folder is open.
        assertEquals(View.VISIBLE, main.pasteButton.getVisibility());
        click(R.id.iv_paste);
        // the host's write-access confirmation, answered "allow"
        shadowOf(main).callOnActivityResult(shadowOf(main).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
    }
}
