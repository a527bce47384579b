package com.allafen.gallery.PhotoEditer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A filter picked in the editor's filter strip ends up in the picture the editor saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageSaveTest {

    private static void layOut(EditImageActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void negativeFilterIsSaved() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/red.png");
        picture.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent().putExtra("selectedImage", picture.getAbsolutePath())).setup().get();
        layOut(activity);

        // The "Filter" tool swaps the tool strip for the filter strip.
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView filters = activity.findViewById(R.id.rvFilterView);
        int negative = activity.filterNames.indexOf("negative");
        filters.scrollToPosition(negative);
        layOut(activity);
        filters.findViewHolderForAdapterPosition(negative).itemView.performClick();

        activity.findViewById(R.id.imgSave).performClick();
        for (int i = 0; i < 100 && !"Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());

        File dir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Mycreation/"
                + activity.getString(R.string.app_name) + "/PhotoEditing");
        File[] saved = dir.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int pixel = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // The negative of (200, 40, 40) is (55, 215, 215).
        assertTrue(Color.red(pixel) < 90 && Color.green(pixel) > 180 && Color.blue(pixel) > 180);
        // Only the picture is saved, its transparent surroundings are cut away: 480 wide, 4:3.
        assertEquals(480, result.getWidth());
        assertEquals(360, result.getHeight());
    }
}
