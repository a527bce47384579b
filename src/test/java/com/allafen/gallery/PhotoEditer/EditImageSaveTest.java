/*
 * Drives the photo editor with native graphics against a local stub content server. Each test
 * writes a 40 x 30 red PNG to external storage, opens EditImageActivity on it through the
 * "selectedImage" extra, and forces a 480 x 800 layout so that recycler rows and the editor view
 * get real sizes. One test applies the negative filter and decodes the saved JPEG. The other two
 * tap the first sticker in the Sticker sheet: with the server folder present it must be placed and
 * then undone, and with the folder missing nothing may be placed or cached.
 * MyApplication.serverUrl is static shared state, so each test repoints it and then restores it.
 */
package com.allafen.gallery.PhotoEditer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.StubServer;

/** A filter picked in the editor's filter strip ends up in the saved picture; a sticker from the content server is placed and undone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageSaveTest {
    /**
     * A fresh server is started for every test and stopped after it.
     */
    HttpServer server;
    /**
     * Read when the test instance is built, which is before startServer overwrites it, so
     * stopServer can put back the value the rest of the run expects.
     */
    String serverUrl = MyApplication.serverUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose any free port; the chosen port is read back from
        // getAddress() to build the URL.
        server = StubServer.start(0);
        // MyApplication.serverUrl is read from gallery.server when the class loads, so it is set here.
        MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app_data/gallery_main/ServerData/";
    }

    @After
    public void stopServer() {
        // The shared URL is restored so that later tests do not point at this stopped server.
        MyApplication.serverUrl = serverUrl;
        // A delay of 0 stops the server without waiting for exchanges still in flight.
        server.stop(0);
    }

    private static void layOut(EditImageActivity activity) {
        layOut(activity.getWindow().getDecorView());
    }

    /**
     * Without a measure and layout pass, RecyclerView creates no view holders and
     * findViewHolderForAdapterPosition returns null, so every lookup below depends on this.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The editor, opened on a 40 x 30 red picture as the viewers' Edit opens it. */
    private static EditImageActivity openOnRedPicture() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/red.png");
        // DCIM may not exist yet in fresh test storage, and FileOutputStream fails if the folder
        // is missing.
        picture.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // This colour is the one whose negative is checked after saving.
        red.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the editor reads back exactly (200, 40, 40); the quality
            // argument is ignored for PNG.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("selectedImage", picture.getAbsolutePath())).setup().get();
        // Laid out right after setup so that the tool strip has rows to click.
        layOut(activity);
        return activity;
    }

    @Test
    public void negativeFilterIsSaved() throws Exception {
        EditImageActivity activity = openOnRedPicture();

        // The "Filter" tool swaps the tool strip for the filter strip.
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView filters = activity.findViewById(R.id.rvFilterView);
        // If no filter is named "negative", indexOf gives -1, the view holder lookup returns null
        // and the click throws.
        int negative = activity.filterNames.indexOf("negative");
        // scrollToPosition only takes effect on the next layout pass, so the activity is laid out
        // again before the row is looked up.
        filters.scrollToPosition(negative);
        layOut(activity);
        filters.findViewHolderForAdapterPosition(negative).itemView.performClick();

        activity.findViewById(R.id.imgSave).performClick();
        // Saving finishes off the click's own call, so the test waits for the success toast before
        // it reads the folder.
        waitFor(() -> "Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());

        File dir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Mycreation/"
                + activity.getString(R.string.app_name) + "/PhotoEditing");
        File[] saved = dir.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The centre pixel is sampled, away from the edges where JPEG compression and scaling blur
        // colours.
        int pixel = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // The negative of (200, 40, 40) is (55, 215, 215).
        assertTrue(Color.red(pixel) < 90 && Color.green(pixel) > 180 && Color.blue(pixel) > 180);
        // Only the picture is saved, its transparent surroundings are cut away: 480 wide, 4:3.
        assertEquals(480, result.getWidth());
        // The 40 x 30 picture stretched to the 480-pixel width gives 480 * 30 / 40 = 360.
        assertEquals(360, result.getHeight());
    }

    /** Opens the "Sticker" tool's sheet and taps its first sticker, which is fetched from the content server. */
    private static void pickFirstSticker(EditImageActivity activity, Callable<Boolean> done) throws Exception {
        // Position 2 of the tool strip opens the sticker sheet, and idling runs the posted work
        // that shows it before the sheet is queried.
        activity.rvConstraintTools.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickers = activity.textTool.getDialog().findViewById(R.id.rvEmoji);
        // The sheet lives in its own dialog window, outside the decor view laid out earlier, so
        // its grid needs a layout pass of its own.
        layOut(stickers);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The sticker comes over HTTP, so the caller's condition marks when the tap has had its
        // effect.
        waitFor(done);
    }

    @Test
    public void stickerFromServerIsPlacedAndUndone() throws Exception {
        EditImageActivity activity = openOnRedPicture();
        // Taken before the sticker is placed, so the undo check can show that exactly the
        // sticker's view was removed.
        int children = activity.photoEditorView.getChildCount();
        pickFirstSticker(activity, () -> !activity.photoEditor.addedViews.isEmpty());

        assertEquals(1, activity.photoEditor.addedViews.size());
        View sticker = activity.photoEditor.addedViews.get(0);
        assertSame(activity.photoEditorView, sticker.getParent());
        Bitmap placed = ((BitmapDrawable) ((ImageView) sticker.findViewById(R.id.imgPhotoEditorImage)).getDrawable()).getBitmap();
        // This relative path points to the same file the stub server serves; sameAs compares size,
        // config and every pixel.
        Bitmap served = BitmapFactory.decodeFile("stubs/server/data/app_data/gallery_main/ServerData/stiker/i1.png");
        assertTrue(served.sameAs(placed));
        // The downloaded sticker is also kept under publicDir/stickers.
        assertTrue(new File(MyApplication.publicDir, "stickers/i1.png").isFile());

        // Undo must remove the sticker from addedViews and detach its view from the editor.
        activity.findViewById(R.id.imgUndo).performClick();
        assertTrue(activity.photoEditor.addedViews.isEmpty());
        assertNull(sticker.getParent());
        assertEquals(children, activity.photoEditorView.getChildCount());
    }

    @Test
    public void stickerMissingOnServerShowsErrorAndPlacesNothing() throws Exception {
        // A folder the stub server does not have makes the sticker request fail; it is set before
        // the editor opens.
        MyApplication.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/no_such_folder/";
        EditImageActivity activity = openOnRedPicture();
        // The sheet is gone by the time the download fails.
        pickFirstSticker(activity, () -> ShadowToast.getLatestToast() != null);

        // The failed download is reported with the toast text "onError".
        assertEquals("onError", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.photoEditor.addedViews.isEmpty());
        // No sticker file may be left behind when the download fails.
        assertFalse(new File(MyApplication.publicDir, "stickers/i1.png").exists());
    }
}
