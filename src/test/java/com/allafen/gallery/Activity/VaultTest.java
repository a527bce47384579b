/*
 * A single end-to-end test of the vault on the fake phone. It writes a JPEG into Pictures/Trip and
 * marks the PIN as set, then opens the vault and follows its add button to the hide screen. There
 * it picks the photo, creates a vault folder called "Private" and approves the storage write
 * request. It checks that the photo left Pictures for the vault folder, that the vault lists that
 * folder and its one file, and that Unlock puts the photo back. Each intent a screen starts is
 * taken from its shadow and used to build the next activity, and the looper is idled after each
 * step that posts work.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import app.collage.PhotoVaultFragment;
import app.dialog.DeleteConfirmDialog;
import app.dialog.HideFolderDialog;
import app.dialog.RenameDialogFragment;

import com.allafen.gallery.LockLib.uses.SafeActivity;

import host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import testing.Phone;

/** The vault's add button hides a photo into a vault folder; the folder's Unlock puts it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultTest {

    @Test
    public void photoIsHiddenInTheVaultAndUnhidden() throws Exception {
        // Phone.prepare runs before any file is written.
        Application app = RuntimeEnvironment.getApplication();
        Phone.prepare();
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/beach.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The user set up the vault's PIN and recovery answer before.
        app.getSharedPreferences("ForgetPin", 0).edit().putBoolean("setpassword", true).commit();

        // The vault, as the main menu's Vault entry opens it; the Photos tab's add button opens the hide screen.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // The vault's fragments are attached through the looper, so photosFragment is read only
        // after idling.
        idle();
        PhotoVaultFragment vault = safe.photosFragment;
        vault.addButton.performClick();
        // The add button starts the hide screen for a result, and that same intent is later handed
        // back to the vault.
        Intent pick = shadowOf(safe).getNextStartedActivityForResult().intent;
        // Built from the vault's intent so it gets the same extras as a real start.
        HideMediaListActivity hide = Robolectric.buildActivity(HideMediaListActivity.class, pick).setup().get();
        idle();
        // The Trip bucket's index is found by name; if it is absent the loop runs past the end and
        // the test fails.
        int trip = 0;
        while (!"Trip".equals(hide.folders.get(trip).bucketName)) trip++;
        // Opening the folder fills subRecycler with its images, here only beach.jpg.
        hide.folderRecycler.findViewHolderForAdapterPosition(trip).itemView.performClick();
        idle();
        hide.subRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After a photo is selected, this button starts the move into the vault and shows the
        // "Hide to" dialog.
        hide.unhideButton.performClick();
        idle();

        // "Hide to": a new vault folder "Private", picked, then OK.
        HideFolderDialog hideTo = (HideFolderDialog) hide.getSupportFragmentManager().getFragments().get(0);
        // Opens the naming dialog, which becomes the second fragment on the hide screen.
        hideTo.newFolderButton.performClick();
        idle();
        // Index 1 holds as long as the "Hide to" dialog stays at index 0.
        RenameDialogFragment name = (RenameDialogFragment) hide.getSupportFragmentManager().getFragments().get(1);
        name.nameInput.setText("Private");
        name.okButton.performClick();
        idle();
        // The new "Private" folder is the only one in the list, so it is at position 0.
        hideTo.directoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        hideTo.okButton.performClick();

        // On API 30+ the system asks to allow the write; the user allows.
        ShadowActivity.IntentSenderRequest ask = shadowOf(hide).getLastIntentSenderRequest();
        // The access request is wrapped in a PendingIntent behind the IntentSender; its saved
        // intent is what the fake store approves.
        Intent request = shadowOf(((RoboIntentSender) ask.intentSender).getPendingIntent()).getSavedIntent();
        MediaStoreProvider.approve(app.getContentResolver(), request);
        // Sends the result back with the request code the activity used, which lets the move go
        // on.
        shadowOf(hide).callOnActivityResult(ask.requestCode, Activity.RESULT_OK, null);
        // The hide screen closes itself once the move is done.
        waitFor(hide::isFinishing);

        // The vault keeps its files under the gallery1 media folder, in .Media/.locked, with one
        // folder per vault folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media/.locked/Private");
        // listFiles returns null if the folder was never made, and the length check would then
        // fail.
        File[] inVault = folder.listFiles();
        assertFalse(photo.exists());
        // Exactly one file was moved, and the photo no longer exists at its old path.
        assertEquals(1, inVault.length);

        // Back in the vault, its list shows the folder; opening it lists the hidden photo.
        shadowOf(safe).receiveResult(pick, Activity.RESULT_OK, null);
        // Returning the add intent's result makes the vault reload its folders.
        idle();
        assertEquals(1, vault.folders.size());
        assertEquals("Private", vault.folders.get(0).getName());
        // Opening a folder starts the list screen for a result.
        vault.folderList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(safe).getNextStartedActivityForResult().intent;
        VaultListActivityActivity list = Robolectric.buildActivity(VaultListActivityActivity.class, open).setup().get();
        idle();
        assertEquals(1, list.items.size());
        // The list shows the vault copy's path, not the photo's old path.
        assertEquals(inVault[0].getAbsolutePath(), list.items.get(0).getItempath());

        // Long-press selects it; Unlock, then the dialog's confirm puts it back.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Unlock works on the tiles selected by the long-press.
        list.bottomUnlockLayout.performClick();
        idle();
        ((DeleteConfirmDialog) list.getSupportFragmentManager().findFragmentByTag("")).deleteButton.performClick();
        // The item leaves the list once unlocking is done, so the test waits for that.
        waitFor(() -> list.items.isEmpty());

        // Unlocking puts the photo back at its original path in Pictures/Trip.
        assertTrue(photo.isFile());
        assertFalse(inVault[0].exists());
    }

    /**
     * Runs every task posted to the main looper so far.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
