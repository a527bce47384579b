package com.allafen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import app.collage.PhotosFragment;
import app.dialog.RenameDialog;
import app.dialog.SortDialog;
import host.MediaStoreProvider;

/** The photos tab: sorting by name, renaming a folder of photos, copying a photo into another folder. */
@RunWith(RobolectricTestRunner.class)
public class BrowseOperationsTest {
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    private MainActivity main;

    /** Alpha, Beta, Gamma each hold one picture; Alpha is the newest, so the default date order is A, B, G. */
    private PhotosFragment openPhotosTab() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE");
        String[] names = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < names.length; i++) {
            File photo = new File(pictures, names[i] + "/" + names[i].toLowerCase() + ".png");
            assertTrue(photo.getParentFile().mkdirs());
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
            assertTrue(photo.setLastModified(1_700_000_000_000L - i * 86_400_000L));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_bottom_photos).performClick();
        idle();
        return (PhotosFragment) main.getSupportFragmentManager().findFragmentById(R.id.lv_container);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private View tile(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String tileName(RecyclerView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.tvFolderName)).getText().toString();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void sortByNameDescendingReordersTheFolders() throws Exception {
        PhotosFragment photos = openPhotosTab();
        RecyclerView grid = photos.folderRecycler;
        assertEquals("Alpha", tileName(grid, 0));
        main.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_sorting));
        idle();
        DialogFragment sort = shown(SortDialog.class);
        sort.getDialog().findViewById(R.id.lv_name).performClick();
        sort.getDialog().findViewById(R.id.lv_descending).performClick();
        sort.getDialog().findViewById(R.id.tv_apply).performClick();
        idle();
        assertEquals(1, MyApplication.getSortingOption(main));
        assertEquals("Gamma", tileName(grid, 0));
        assertEquals("Beta", tileName(grid, 1));
        assertEquals("Alpha", tileName(grid, 2));
    }

    @Test
    public void renameMovesThePhotosIntoTheNewlyNamedFolder() throws Exception {
        PhotosFragment photos = openPhotosTab();
        tile(photos.folderRecycler, 1).performLongClick();   // Beta
        main.findViewById(R.id.lv_bottom_rename).performClick();
        idle();
        RenameDialog rename = shown(RenameDialog.class);
        assertEquals("Beta", rename.editText.getText().toString());
        rename.editText.setText("Holiday");
        rename.btnRename.performClick();
        File renamed = new File(pictures, "Holiday/beta.png");
        waitFor(() -> renamed.length() > 0 && photos.clipboardMode == 0 && photos.selectedPaths.isEmpty());
        assertFalse(new File(pictures, "Beta/beta.png").exists());
    }

    @Test
    public void copyAndPasteLeavesThePhotoInBothFolders() throws Exception {
        PhotosFragment photos = openPhotosTab();
        tile(photos.folderRecycler, 0).performClick();        // open Alpha
        idle();
        tile(photos.subRecycler, 0).performLongClick();       // select alpha.png
        main.findViewById(R.id.lv_bottom_copy).performClick();
        main.findViewById(R.id.lv_bottom_photos).performClick(); // back to the folders
        idle();
        tile(photos.folderRecycler, 2).performClick();        // open Gamma
        idle();
        assertEquals(View.VISIBLE, main.pasteButton.getVisibility());
        main.pasteButton.performClick();
        // the host's write-access confirmation, answered "allow"
        int request = shadowOf(main).getLastIntentSenderRequest().requestCode;
        shadowOf(main).callOnActivityResult(request, Activity.RESULT_OK, null);
        File copy = new File(pictures, "Gamma/alpha.png");
        File original = new File(pictures, "Alpha/alpha.png");
        waitFor(() -> copy.length() == original.length() && photos.clipboardMode == 0);
        assertTrue(original.exists());
    }
}
