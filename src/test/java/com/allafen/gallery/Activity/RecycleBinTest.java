package com.allafen.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.onBothPagesAndBack;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.allafen.gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.data.RecycleDatabase;
import app.dialog.RecoverDialog;
import host.MediaStoreProvider;
import testing.Phone;

/** A photo deleted from the viewer goes to the bin, the bin lists it, and recovering puts it back where it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecycleBinTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.prepare();
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getAbsolutePath(); // set by the phone's installer
    }

    @Test
    public void deletedPhotoIsListedInBinAndRecovered() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] bytes = Files.readAllBytes(photo.toPath());
        String bucketId;
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data=?", new String[]{photo.getAbsolutePath()}, null)) {
            assertTrue(cursor.moveToFirst());
            bucketId = cursor.getString(0);
        }

        // The home tab opens the viewer on the photo; its delete asks the host to trash it (101).
        HomeImgeViewrActivity viewer = Robolectric.buildActivity(HomeImgeViewrActivity.class, new Intent()
                .putExtra("currentImagePath", photo.getAbsolutePath()).putExtra("currentposition", 0)
                .putExtra("bucketIdPath", bucketId)).setup().get();
        viewer.findViewById(R.id.lv_bottom_delete).performClick();
        approve(app);
        viewer.onActivityResult(101, Activity.RESULT_OK, null);
        assertFalse(photo.exists());
        assertTrue(viewer.isFinishing());

        // The bin, as RecycleBinClickListener opens it on API 30+, lists the photo.
        RecycleListActivity30 bin = Robolectric.buildActivity(RecycleListActivity30.class,
                new Intent(app, RecycleListActivity30.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bin.items.size());
        File trashed = new File(bin.items.get(0).getItempath());
        assertTrue(trashed.isFile());
        assertEquals(1, bin.recyclerView.getAdapter().getItemCount());

        // Tapping it opens the bin's viewer; recover asks for write access (20010) and copies it back.
        bin.recyclerView.measure(0, 0);
        bin.recyclerView.layout(0, 0, 600, 600);
        bin.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(bin).getNextStartedActivityForResult().intent;
        RecycleViewrActivity30 binViewer = Robolectric.buildActivity(RecycleViewrActivity30.class, open).setup().get();
        recover(binViewer);
        waitFor(binViewer::isFinishing);

        assertTrue(binViewer.isFinishing());
        assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
        assertFalse(trashed.exists());
        bin.onActivityResult(55, Activity.RESULT_OK, null);
        assertEquals(0, bin.items.size());
    }

    /** Two deletes in a row from the viewer: each consent request carries its own photo. */
    @Test
    public void secondDeleteTrashesTheSecondPhoto() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File first = new File(dir, "IMG_0001.jpg");
        File second = new File(dir, "IMG_0002.jpg");
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
        HomeImgeViewrActivity viewer = Robolectric.buildActivity(HomeImgeViewrActivity.class, new Intent()
                .putExtra("currentImagePath", first.getAbsolutePath()).putExtra("currentposition", 0)
                .putExtra("bucketIdPath", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()))).setup().get();
        for (int i = 0; i < 2; i++) {
            viewer.findViewById(R.id.lv_bottom_delete).performClick();
            approve(app);
            viewer.onActivityResult(101, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(first.exists());
        assertFalse(second.exists());
    }

    /** The bin drops the rows of trashed files that are gone (and forgets them) and lists the rest. */
    @Test
    public void binDropsRowsOfVanishedFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File kept = new File(dir, ".trashed-1999999999-kept.jpg");
        File gone = new File(dir, ".trashed-1999999999-gone.jpg");
        Files.write(kept.toPath(), new byte[]{1});
        Files.write(gone.toPath(), new byte[]{2});
        new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/.Database").mkdirs(); // as the viewers do
        RecycleDatabase database = new RecycleDatabase(app);
        database.openDatabase();
        database.insertRecycleItem(0, MediaStoreProvider.idOf(kept), new File(dir, "kept.jpg").getAbsolutePath());
        database.insertRecycleItem(0, MediaStoreProvider.idOf(gone), new File(dir, "gone.jpg").getAbsolutePath());
        assertTrue(gone.delete());

        RecycleListActivity30 bin = Robolectric.buildActivity(RecycleListActivity30.class).setup().get();
        assertEquals(1, bin.items.size());
        assertEquals(kept.getAbsolutePath(), bin.items.get(0).getItempath());
        assertEquals(1, bin.recyclerView.getAdapter().getItemCount());
        assertEquals(1, database.getRecycleItems().size());
    }

    /**
     * A page whose copy fails (its name is taken where it goes back, and the time put before it
     * makes it too long) stays with its file and row. Recovering the other page, then swiping back
     * before that copy ends, removes the recovered page and row, not the page swiped to.
     */
    @Test
    public void recoverRemovesOnlyTheRecoveredPage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        String name = "a".repeat(226) + ".jpg";
        File kept = new File(dir, ".trashed-1999999999-" + name);
        File recovered = new File(dir, ".trashed-1999999999-beach.jpg");
        Files.write(kept.toPath(), new byte[]{1});
        Files.write(recovered.toPath(), new byte[]{2});
        Files.write(new File(dir, name).toPath(), new byte[]{3});
        new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/.Database").mkdirs(); // as the viewers do
        RecycleDatabase database = new RecycleDatabase(app);
        database.openDatabase();
        database.insertRecycleItem(0, MediaStoreProvider.idOf(kept), new File(dir, name).getAbsolutePath());
        database.insertRecycleItem(0, MediaStoreProvider.idOf(recovered), new File(dir, "beach.jpg").getAbsolutePath());

        RecycleViewrActivity30 viewer = Robolectric.buildActivity(RecycleViewrActivity30.class,
                new Intent().putExtra("currentImagePath", kept.getAbsolutePath())).setup().get();
        onBothPagesAndBack(viewer.viewPager, () -> recover(viewer));   // the kept page's copy fails

        assertEquals(kept.getAbsolutePath(), viewer.items.get(0).getItempath());
        assertTrue(kept.isFile());
        assertEquals(1, database.getRecycleItems().size());
        assertEquals(MediaStoreProvider.idOf(kept), database.getRecycleItems().get(0).getId());
        assertTrue(new File(dir, "beach.jpg").isFile());
    }

    /** The same below Android 11, where the bin is the app's Deleted folder and recovery goes to RecoverFiles. */
    @Test
    public void recoverRemovesOnlyTheRecoveredPageBelowAndroid11() throws Exception {
        File deleted = new File(app.getFilesDir(), "Deleted");
        deleted.mkdirs();
        File recoverFiles = new File(Environment.getExternalStorageDirectory(), "RecoverFiles");
        recoverFiles.mkdirs();
        File kept = new File(deleted, "a".repeat(245) + ".jpg");
        File recovered = new File(deleted, "beach.jpg");
        Files.write(kept.toPath(), new byte[]{1});
        Files.write(recovered.toPath(), new byte[]{2});
        Files.write(new File(recoverFiles, kept.getName()).toPath(), new byte[]{3});

        RecycleViewrActivity viewer = Robolectric.buildActivity(RecycleViewrActivity.class,
                new Intent().putExtra("currentImagePath", kept.getAbsolutePath())).setup().get();
        onBothPagesAndBack(viewer.viewPager, () -> recover(viewer));   // the kept page's copy fails

        assertEquals(kept.getAbsolutePath(), viewer.items.get(0).getItempath());
        assertTrue(kept.isFile());
        assertFalse(viewer.isFinishing());
        assertTrue(new File(recoverFiles, "beach.jpg").isFile());
    }

    /** Recover, and the host's confirmation screen approves it. */
    private void recover(RecycleViewrActivity30 viewer) {
        viewer.findViewById(R.id.lv_bottom_recover).performClick();
        approve(app);
        viewer.onActivityResult(20010, Activity.RESULT_OK, null);
    }

    /** Recover, confirmed in its dialog. */
    private static void recover(RecycleViewrActivity viewer) {
        viewer.recoverLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecoverDialog) viewer.getSupportFragmentManager().findFragmentByTag("")).deleteButton.performClick();
    }

    /** The host's confirmation screen: the user approves the request the app started. */
    private static void approve(Application app) {
        Intent request = shadowOf(app).getNextStartedActivity();
        assertTrue(MediaStoreProvider.approve(app.getContentResolver(), request) > 0);
    }
}
