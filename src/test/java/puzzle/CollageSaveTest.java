/*
 * Renders collage layouts in a `SquarePuzzleView` filled with single-colour photos, saves them
 * through `StoragePaths` and decodes the saved file. Pixels are then sampled at the centre of each
 * cell and compared with a tolerance. A second test fills a folder with ten pictures, opens the
 * photo picker and checks that tapping a picked photo unpicks it.
 */
package puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.PrineTro.PrineTroActivity;

import com.prinetro.view.SquarePuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import androidx.lifecycle.GalleryUtils;
import app.collage.PhotoPickerFragment;
import app.collage.listeners.ShareCallback;
import app.collage.listeners.StoragePaths;
import app.slant.TwoThemeSlant;
import collage.CollagePiece;
import straight.ThemeThree;
import testing.Phone;

/** Builds collages from plain-coloured photos and checks the saved JPEG has each colour in its cell; picks photos for one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageSaveTest {

    private static Bitmap solid(int color) {
        // The photo's size does not matter, because each cell is checked only for its colour.
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static Bitmap saveCollage(CollagePiece layout, int... colors) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SquarePuzzleView view = new SquarePuzzleView(app, null);
        view.setPuzzleLayout(layout);
        for (int c : colors) {
            view.addPiece(solid(c));
        }
        // The view needs an exact measure and layout before saving, since a view that was never
        // laid out has no size to draw; the saved image still comes out 300 by 300.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        File file = StoragePaths.getOutputFile(app);
        boolean[] saved = new boolean[1];
        // The assert that follows expects `share()` to have run by the time `saveCollage` returns;
        // a failure leaves `saved[0]` false, because `showShareFailed` does nothing.
        StoragePaths.saveCollage(view, file, new ShareCallback() {
            @Override public void share() { saved[0] = true; }
            @Override public void showShareFailed() { }
        });
        assertTrue(saved[0] && file.length() > 0);
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void assertColor(int expected, int actual) {
        // JPEG shifts colours slightly, so each channel may differ by up to 23; the actual colour
        // in hex is the failure message.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void savedCollageHasEachPhotoInItsCell() throws IOException {
        // three rows: red on top, green in the middle, blue at the bottom
        Bitmap out = saveCollage(new ThemeThree(0), Color.RED, Color.GREEN, Color.BLUE);
        assertEquals(300, out.getWidth());
        assertEquals(300, out.getHeight());
        // Three rows in 300 pixels are 100 pixels each, so y = 50, 150 and 250 are the centres of
        // the top, middle and bottom rows.
        assertColor(Color.RED, out.getPixel(150, 50));
        assertColor(Color.GREEN, out.getPixel(150, 150));
        assertColor(Color.BLUE, out.getPixel(150, 250));

        // one slanted line, 0.56 of the height on the left and 0.44 on the right
        out = saveCollage(new TwoThemeSlant(0), Color.RED, Color.BLUE);
        // The line runs from y = 168 (0.56 × 300) on the left to y = 132 on the right, so near x =
        // 10 the point at y = 150 lies above it and near x = 290 it lies below.
        assertColor(Color.RED, out.getPixel(10, 150));
        assertColor(Color.BLUE, out.getPixel(290, 150));

        // the playground list: two- and three-photo slant themes, then 77 straight ones
        ArrayList all = GalleryUtils.buildAllItemLists();
        assertEquals(85, all.size());
        // The index is the sum of group sizes, 2+6+6+6+8 = 28, and the layout at that index must
        // hold five photos.
        assertEquals(5, ((CollagePiece) all.get(2 + 6 + 6 + 6 + 8)).getPieceSize());
    }

    @Test
    public void withNinePhotosPickedATapOnOneUnpicksIt() throws Exception {
        Phone.prepare();
        File party = new File(Environment.getExternalStorageDirectory(), "Pictures/Party");
        // `mkdirs` returning true shows the folder is new, so it holds exactly the ten pictures
        // written here.
        assertTrue(party.mkdirs());
        for (int i = 0; i < 10; i++) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(party, "p" + i + ".png"));
        }
        PhotoPickerFragment picker = Robolectric.buildActivity(PrineTroActivity.class).setup().get().photosFragment;
        tap(picker.folderGrid, 0);                               // opens Party
        // Nine of the ten photos are picked, leaving one unpicked.
        for (int i = 0; i < 9; i++) tap(picker.subGrid, i);
        assertEquals(9, picker.selectedPaths.size());
        String fifth = picker.photos.get(4).path;
        tap(picker.subGrid, 4);
        assertEquals(8, picker.selectedPaths.size());
        assertFalse(picker.selectedPaths.contains(fifth));
    }

    /**
     * The grid binds only the rows it shows, so it scrolls first and runs the main looper to lay
     * out the holder before the lookup; the second idle runs whatever the click posted.
     */
    private static void tap(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
