/*
 * Exercises the collage editor, ProcessActivity, with native graphics. One test goes from
 * PrineTroActivity's layouts tab to the editor, taps the first empty cell with synthesized touch
 * events, answers the picker request with a 16 x 16 red PNG, and waits until that cell's drawable
 * is red. The other opens a two-cell layout with the extras the tab sends and checks that picking
 * the first background while no cell has a photo keeps the same background drawable. Both wait
 * until CollageView has one piece for each cell of the layout before touching it.
 */
package com.allafen.gallery.PrineTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import puzzle.CollageView;
import puzzle.PieceImage;

/** The collage editor opened from the layouts tab: empty cells, and a photo picked for one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessActivityTest {

    /**
     * A down and an up at the same point and time, sent straight to the view, reach CollageView's
     * touch handling without a real window; both use meta state 0.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void layoutFromTheLayoutsTabTakesAPickedPhoto() throws Exception {
        PrineTroActivity collage = Robolectric.buildActivity(PrineTroActivity.class).setup().get();
        collage.findViewById(R.id.rl_video_status).performClick();
        // Idling runs the work the click posted, so the layouts tab is in place before it is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        // the layouts tab lists the layouts; its ad row is hidden when no ad comes
        assertEquals(View.GONE, collage.findViewById(R.id.google_native_lv).getVisibility());
        collage.videoFragment.folderGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(collage).getNextStartedActivity();
        // No photo_path extra is sent, so the editor opens with every cell empty.
        assertNull(open.getStringArrayListExtra("photo_path"));

        ProcessActivity editor = Robolectric.buildActivity(ProcessActivity.class, open).setup().get();
        CollageView cells = editor.collageView;
        // The pieces are built after setup returns; until their count matches the layout's piece
        // size, the first piece may not exist.
        waitFor(() -> cells.pieces.size() == editor.puzzleLayout.getPieceSize());

        // tapping an empty cell opens the picker; the picked photo fills that cell
        PieceImage first = cells.pieces.get(0);
        // The centre of the first piece, in CollageView's own coordinates, is a point that lies
        // inside that cell.
        tap(cells, first.piece.getCenterX(), first.piece.getCenterY());
        // The recorded intent is kept so the result can be delivered against the same request.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult routes the result to onActivityResult with the request code recorded for
        // pick.intent; the photo travels in the "imagePath" extra.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath()));
        // Pixel (8, 8) is the centre of the 16 x 16 photo, so a red value there shows the decoded
        // photo is in the cell.
        waitFor(() -> first.drawable instanceof BitmapDrawable
                && ((BitmapDrawable) first.drawable).getBitmap().getPixel(8, 8) == Color.RED);
        // The picked path is stored at index 0, matching the first cell.
        assertEquals(photo.getPath(), editor.photoPaths.get(0));
    }

    @Test
    public void backgroundTappedWhileTheCellsHaveNoPhotosKeepsTheCollage() throws Exception {
        // a two-photo layout as the layouts tab opens it, its cells still empty
        ProcessActivity editor = Robolectric.buildActivity(ProcessActivity.class, new Intent()
                .putExtra("type", 1).putExtra("piece_size", 2).putExtra("theme_id", 0)).setup().get();
        CollageView cells = editor.collageView;
        waitFor(() -> cells.pieces.size() == editor.puzzleLayout.getPieceSize());
        // Drawable does not override equals, so the later assertEquals only passes if the very
        // same drawable object is still set.
        Drawable before = cells.getBackground();

        editor.findViewById(R.id.btn_background).performClick();
        RecyclerView backgrounds = editor.backgroundsRecycler;
        // The background strip is laid out by hand at 1080 x 300 so that its first row has a view
        // holder.
        backgrounds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        backgrounds.layout(0, 0, 1080, 300);
        backgrounds.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(before, cells.getBackground());
    }
}
