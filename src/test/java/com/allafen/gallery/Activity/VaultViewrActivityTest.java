package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.onBothPagesAndBack;
import static testing.MainThread.waitFor;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import app.decor.MediaStoreActions;
import app.dialog.DeleteConfirmDialog;

import com.allafen.gallery.LockLib.uses.SafeActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import testing.Phone;

/** The vault viewer, as the vault opens it on a tapped hidden photo; its Unlock puts the photo back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultViewrActivityTest {

    @Test
    public void hiddenPhotoTappedInTheVaultOpensTheViewerAndUnlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.prepare();
        app.getSharedPreferences("ForgetPin", 0).edit().putBoolean("setpassword", true).commit();
        // A photo of Pictures/Trip the user hid before into the vault folder "Private".
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/beach.jpg");
        File hidden = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media/.locked/Private/"
                + MediaStoreActions.encodeFileName(photo.getAbsolutePath()));
        assertTrue(hidden.getParentFile().mkdirs());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(hidden)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Vault -> the folder -> the photo.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        safe.photosFragment.folderList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent openFolder = shadowOf(safe).getNextStartedActivityForResult().intent;
        VaultListActivityActivity list = Robolectric.buildActivity(VaultListActivityActivity.class, openFolder).setup().get();
        idle();
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent openPhoto = shadowOf(list).getNextStartedActivityForResult().intent;
        VaultViewrActivity viewer = Robolectric.buildActivity(VaultViewrActivity.class, openPhoto).setup().get();
        idle();
        assertEquals(hidden.getAbsolutePath(), viewer.items.get(viewer.viewPager.getCurrentItem()).getItempath());
        assertEquals("1/1", viewer.countText.getText().toString());

        // Unlock, confirmed, puts the photo back where it was hidden from.
        unlock(viewer);
        waitFor(viewer::isFinishing);
        assertTrue(photo.isFile());
        assertFalse(hidden.exists());
    }

    /**
     * A photo whose copy fails (its name is taken where it goes back, and the time put before the
     * vault name makes it too long) stays in the vault and the viewer. Unlocking the other photo,
     * then swiping back before that copy ends, removes only the unlocked photo.
     */
    @Test
    public void unlockRemovesOnlyTheUnlockedPhoto() throws Exception {
        Phone.prepare();
        File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media/.locked/Private");
        // A vault name of 250 characters: 13 more do not fit in a file name.
        File taken = new File(trip, "a".repeat(255 - MediaStoreActions.encodeFileName(new File(trip, "x.jpg").getAbsolutePath()).length() - 4) + ".jpg");
        File kept = new File(folder, MediaStoreActions.encodeFileName(taken.getAbsolutePath()));
        File unlocked = new File(folder, MediaStoreActions.encodeFileName(new File(trip, "beach.jpg").getAbsolutePath()));
        assertTrue(folder.mkdirs());
        assertTrue(trip.mkdirs());
        Files.write(kept.toPath(), new byte[]{1});
        Files.write(unlocked.toPath(), new byte[]{2});
        Files.write(taken.toPath(), new byte[]{3});

        VaultViewrActivity viewer = Robolectric.buildActivity(VaultViewrActivity.class, new Intent()
                .putExtra("currentImagePath", kept.getAbsolutePath()).putExtra("isPhotos", true)).setup().get();
        onBothPagesAndBack(viewer.viewPager, () -> unlock(viewer));    // the kept photo's copy fails

        assertEquals(kept.getAbsolutePath(), viewer.items.get(0).getItempath());
        assertTrue(kept.isFile());
        assertFalse(viewer.isFinishing());
        assertTrue(new File(trip, "beach.jpg").isFile());
    }

    /** Unlock, confirmed in its dialog. */
    private static void unlock(VaultViewrActivity viewer) {
        viewer.unlockButton.performClick();
        idle();
        ((DeleteConfirmDialog) viewer.getSupportFragmentManager().findFragmentByTag("")).deleteButton.performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
