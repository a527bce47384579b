/*
 * Checks the Home tab's folder viewer on DCIM/Camera, which holds a one-frame PNG and a one-second
 * MP4 made with ffmpeg before each test. The viewer gets its folder from a bucket_id read out of
 * MediaStoreProvider, so the provider must be set up before any query. The test shares the photo
 * and checks the image uri; it deletes the video through the host's trash request and then opens
 * the recycle bin. assertDeletesVideoIntoBin is package-level static so other tests can reuse the
 * delete check on their own viewer.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.regex.Pattern;

import host.MediaStoreProvider;

/** The Home tab's folder viewer on a folder holding a photo and a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeImgeViewrActivityTest {
    /**
     * Robolectric's application, whose shadow records started activities and whose resolver
     * queries the provider.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder is made fresh in setUp; the photo and video fields only name files inside it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    private final File photo = new File(folder, "IMG_0001.png");
    private final File video = new File(folder, "VID_0001.mp4");

    @Before
    public void setUp() throws Exception {
        // Registers MediaStoreProvider under its authority before any file is written or queried.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getAbsolutePath(); // set by the phone's installer
        // Must create the folder; if it already existed mkdirs returns false and setUp fails.
        assertTrue(folder.mkdirs());
        // -frames:v 1 keeps a single frame of the test pattern, so the .png is one still image.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=5",
                "-frames:v", "1", photo.getPath());
        // The same 32x32, 5 fps pattern for one second, written as video.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=5", video.getPath());
    }

    /** The viewer as the Home tab's folder grid opens it on one item of the folder. */
    private HomeImgeViewrActivity open(File item, Uri collection) {
        // The bucket the viewer shows, read from the media row whose _data equals the item's path.
        String bucketId;
        try (Cursor cursor = app.getContentResolver().query(collection, new String[]{"bucket_id"}, "_data=?",
                new String[]{item.getAbsolutePath()}, null)) {
            // False means the provider holds no row for the item, and the test stops here.
            assertTrue(cursor.moveToFirst());
            bucketId = cursor.getString(0);
        }
        // currentposition is 0 in every call; the item the viewer shows is checked separately.
        return Robolectric.buildActivity(HomeImgeViewrActivity.class, new Intent()
                .putExtra("currentImagePath", item.getAbsolutePath()).putExtra("currentposition", 0)
                .putExtra("bucketIdPath", bucketId)).setup().get();
    }

    /** Share hands the receiving app the photo itself, as an image. */
    @Test
    public void photoIsSharedAsAnImage() throws Exception {
        Uri stream = ViewerShareTest.assertShares(open(photo, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), photo, "image/*");
        // The shared uri must lie under the external images content uri.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.getContentUri("external").toString()));
    }

    /**
     * Presses Delete, the host approves the trash request, and the recycle bin then lists the video
     * as a trashed video.
     */
    static void assertDeletesVideoIntoBin(Activity viewer, File video) throws Exception {
        // The viewer's own application, so the helper works for whichever viewer called it.
        Application app = viewer.getApplication();
        viewer.findViewById(R.id.lv_bottom_delete).performClick();
        // The host's trash request is the activity the delete started; approving it must report 1.
        assertEquals(1, MediaStoreProvider.approve(app.getContentResolver(), shadowOf(app).getNextStartedActivity()));
        // Request code 101 is where the viewer expects the delete result.
        shadowOf(viewer).callOnActivityResult(101, Activity.RESULT_OK, null);
        assertFalse(video.exists());
        // A fresh recycle-bin activity must list exactly one item, the video.
        RecycleListActivity30 bin = Robolectric.buildActivity(RecycleListActivity30.class).setup().get();
        assertEquals(1, bin.items.size());
        // The trashed name must be .trashed-, digits, a hyphen, then the original name, e.g.
        // .trashed-12345-VID_0001.mp4; Pattern.quote keeps the dot in the name literal.
        assertTrue(new File(bin.items.get(0).getItempath()).getName().matches("\\.trashed-\\d+-" + Pattern.quote(video.getName())));
        assertTrue(bin.isVideo(bin.items.get(0)));
    }

    @Test
    public void deletedVideoIsTrashed() throws Exception {
        // Opened through the video collection, so the bucket id comes from the video's row.
        HomeImgeViewrActivity viewer = open(video, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The page shown must be the video, not the photo from the same folder.
        assertEquals(video.getAbsolutePath(), viewer.mediaItems.get(viewer.viewPager.getCurrentItem()).path);
        assertDeletesVideoIntoBin(viewer, video);
        // Only the video was deleted; the photo in the same folder stays.
        assertTrue(photo.exists());
    }
}
