/*
 * Tests that the Things screen's label grid, its search and its People row each open a viewer on
 * the right photos. The setup registers the fake media store and writes seven 16×16 PNGs under
 * Pictures. It stores one label row per picture: cat, dog and cat in ObjectTable, and Face_1,
 * Face_2, Face_1 and Face_2 in FaceTable. It also clears the static detection flags so the screen
 * does not queue detection, and the teardown sets them back. Helpers lay a screen out at
 * 1080×1920, click a list item by its text, and start whichever activity a screen asked for, so
 * each test follows the same path a tap would.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.data.ObjectDatabase;
import host.MediaStoreProvider;

/**
 * The Things screen's label row, its search and its People row each open the photos of one label or
 * face. The labels and faces are stored as the detection workers store them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThingsBrowsingTest {
    /**
     * Opened in setup and kept open, so rows can be inserted and one test can query it afterwards.
     */
    private ObjectDatabase database;
    /**
     * Only the files whose paths are asserted are kept; the Face_2 pictures just make a second
     * face.
     */
    private File cat1, cat2, dog, anna1, anna2;

    @Before
    public void setUp() throws Exception {
        // The store must be registered before any picture is written, because photo asks it for
        // each file's id.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        database = new ObjectDatabase(RuntimeEnvironment.getApplication());
        database.openDatabase();
        // The insert order puts cat1 before cat2, which is the order the viewer is expected to
        // page them in.
        cat1 = photo("cat1", "ObjectTable", "cat");
        dog = photo("dog", "ObjectTable", "dog");
        cat2 = photo("cat2", "ObjectTable", "cat");
        anna1 = photo("anna1", "FaceTable", "Face_1");
        photo("bob1", "FaceTable", "Face_2");
        anna2 = photo("anna2", "FaceTable", "Face_1");
        photo("bob2", "FaceTable", "Face_2");
        // Detection ran before (the screen queues it once per start of the app).
        MyApplication.faceDetectionPending = false;
        // These flags are static, so clearing them here would leak into other tests without the
        // After method.
        MyApplication.objectDetectionPending = false;
    }

    @After
    public void restoreFlags() {
        // Sets both flags back to true, the value they have when the app starts.
        MyApplication.faceDetectionPending = true;
        MyApplication.objectDetectionPending = true;
    }

    /** A picture stored as one of the phone's images, with its label (or face) row. */
    private File photo(String name, String table, String label) throws Exception {
        // Every picture sits in the same Pictures folder, so only the label rows tell them apart.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The red channel is the name length times 20: "dog" gives 60 and "cat1" gives 80, so cat1
        // and cat2 are the same colour.
        bitmap.eraseColor(Color.rgb(name.length() * 20, 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("obj_name", label);
        // Stores the media store id, not the path, so the screens must resolve the id back to a
        // file.
        values.put("imageID", MediaStoreProvider.idOf(file));
        // A raw insert into the table named by the caller, with only a label and an image id.
        database.database.insert(table, null, values);
        return file;
    }

    private static void layOut(Activity activity) {
        // RecyclerView makes item views only during layout, so without this its child count stays
        // 0 and clickItem finds nothing.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the list's item whose text view reads text. */
    private static void clickItem(RecyclerView list, int textId, String text) {
        // Only attached children are searched, so the item must fall within the 1080×1920 layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (text.equals(((TextView) item.findViewById(textId)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // Reached when no laid-out child's text matches exactly, case included.
        throw new AssertionError("no item " + text);
    }

    private static ThingsActivity1 openThings() {
        // The screen is built and laid out before any of its lists are read.
        ThingsActivity1 things = Robolectric.buildActivity(ThingsActivity1.class).setup().get();
        layOut(things);
        return things;
    }

    /** Starts the activity the screen asked for, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The intent is taken and then checked against the expected class, so a wrong target fails
        // here rather than later.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // The new viewer loads its pages through the looper, so it is idled before the caller
        // reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** "View all" lays the label row out as a grid; the Cat label there opens its photos. */
    private static ThingsViewrActivity openCatPhotos() {
        ThingsActivity1 things = openThings();
        // View all changes the row into a grid, so the list is laid out again before items are
        // clicked.
        things.findViewById(R.id.tv_viewall1).performClick();
        layOut(things);
        // The label is stored as "cat" but shown as "Cat".
        clickItem(things.folderRecycler, R.id.tvFolderName, "Cat");
        return follow(things, ThingsViewrActivity.class);
    }

    @Test
    public void labelOpensItsPhotos() {
        ThingsViewrActivity viewer = openCatPhotos();
        // Two pages, because exactly two ObjectTable rows carry the cat label.
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals("1/2", viewer.counterText.getText().toString());
        assertEquals(cat1.getAbsolutePath(), viewer.currentFilePath);
        // The path follows the pager page; here page 1 maps to cat2.
        viewer.viewPager.setCurrentItem(1);
        assertEquals(cat2.getAbsolutePath(), viewer.currentFilePath);
    }

    @Test
    public void swipeToAPhotoDeletedMeanwhileDropsItsLabel() {
        ThingsViewrActivity viewer = openCatPhotos();

        // the second cat photo is deleted by another app while the first one is shown
        assertTrue(cat2.delete());
        // Swiping onto a page whose file is gone must still move on from cat1.
        viewer.viewPager.setCurrentItem(1);

        assertNotEquals(cat1.getAbsolutePath(), viewer.currentFilePath);
        // Reopened before the query, after the screen has been using the same store.
        database.openDatabase();
        // Only cat1's row keeps the cat label, so the missing photo's row must have been deleted.
        assertEquals(Collections.singletonList(MediaStoreProvider.idOf(cat1)), database.getImageIdsByObjectName("cat"));
    }

    @Test
    public void searchFindsLabel() {
        ThingsActivity1 things = openThings();
        // Search is a separate screen opened by tapping the field.
        things.searchEdit.performClick();
        SearchObjectActivity search = follow(things, SearchObjectActivity.class);
        // "DO" must match "dog" regardless of case; it is the only label in ObjectTable that
        // contains it.
        search.searchField.setText("DO");
        layOut(search);
        assertEquals(1, search.resultList.getChildCount());
        // The count column shows the one dog photo.
        assertEquals("1", ((TextView) search.resultList.getChildAt(0).findViewById(R.id.tv_search_count)).getText().toString());
        clickItem(search.resultList, R.id.tv_search_text, "Dog");

        ThingsViewrActivity viewer = follow(search, ThingsViewrActivity.class);
        assertEquals("1/1", viewer.counterText.getText().toString());
        assertEquals(dog.getAbsolutePath(), viewer.currentFilePath);
    }

    @Test
    public void peopleRowOpensPhotosOfOneFace() {
        ThingsActivity1 things = openThings();
        // Two people rows, one each for Face_1 and Face_2.
        assertEquals(2, things.subRecycler.getAdapter().getItemCount());
        things.findViewById(R.id.tv_viewall2).performClick();
        layOut(things);
        // The position is looked up by stored face name, so the test does not depend on the row's
        // order.
        things.subRecycler.findViewHolderForAdapterPosition(things.subFolderNames.indexOf("Face_1")).itemView.performClick();

        FaceViewrActivity viewer = follow(things, FaceViewrActivity.class);
        assertEquals(2, viewer.pager.getAdapter().getCount());
        // Face_1 has two photos, and the first one is shown.
        assertEquals("1/2", viewer.countsText.getText().toString());
        assertEquals(anna1.getAbsolutePath(), viewer.currentPath);
        viewer.pager.setCurrentItem(1);
        assertEquals(anna2.getAbsolutePath(), viewer.currentPath);
    }
}
