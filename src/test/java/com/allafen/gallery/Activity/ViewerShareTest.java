package com.allafen.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Commands.run;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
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
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import host.MediaStoreProvider;

/** The bottom bar's Share of the photo viewers hands the shown photo on as an image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/beach.png");

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        assertTrue(photo.getParentFile().mkdirs());
        // testsrc has no end of its own, so -frames:v 1 writes a single frame to the PNG.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=32x32", "-frames:v", "1", photo.getPath());
    }

    /** Presses Share and checks what the chooser is handed: the type, and a stream reading the file; returns the stream. */
    static Uri assertShares(Activity viewer, File file, String type) throws Exception {
        viewer.findViewById(R.id.lv_bottom_share).performClick();
        // The chooser intent is recorded on the application's shadow and popped here, so each call
        // consumes one started intent.
        Intent share = shadowOf(viewer.getApplication()).getNextStartedActivity();
        assertEquals(type, share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the content resolver checks that the Uri really opens to the file, not
        // merely that a Uri was set. try-with-resources closes the stream.
        try (InputStream in = viewer.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // Returned so callers can compare it with the Uri from another share path.
        return stream;
    }

    /** As the Photos tab opens it. */
    @Test
    public void photosTabViewerSharesThePhoto() throws Exception {
        String bucketId;
        // Looks the photo up by its _data path. moveToFirst fails the test if the provider holds
        // no row for it.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data=?", new String[]{photo.getAbsolutePath()}, null)) {
            assertTrue(cursor.moveToFirst());
            bucketId = cursor.getString(0);
        }
        // The provider's bucket id goes in as bucketIdPath, beside the path and position 0.
        assertShares(Robolectric.buildActivity(ImgeViewrActivity1.class, new Intent()
                .putExtra("currentImagePath", photo.getAbsolutePath()).putExtra("currentposition", 0)
                .putExtra("bucketIdPath", bucketId)).setup().get(), photo, "image/*");
    }

    /** As My Creation's photo list opens it. */
    @Test
    public void creationViewerSharesThePhoto() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // This viewer takes currentImagePath as an ArrayList of paths instead of a single string.
        assertShares(Robolectric.buildActivity(ImgeViewrActivity.class, new Intent()
                .putExtra("currentImagePath", paths).putExtra("currentposition", 0)).setup().get(), photo, "image/*");
    }
}
