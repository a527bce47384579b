/*
 * Two Robolectric tests drive MyAlbumActivity the way a user would and check the files on disk
 * afterwards. The first writes an 8×8 red JPEG to the collage output path and opens the album on
 * page 2. It checks that the page lists only that file, then selects it, deletes it and confirms
 * in the dialog, and checks that the file moved into the deleted directory. The second makes a
 * one-second clip with ffmpeg, recreates the screen, selects the clip and checks the share intent
 * it sends. After each step that posts work, the main looper is idled before anything is asserted.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Commands.run;
import static testing.MainThread.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.listeners.StoragePaths;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A saved collage shows on the album's images page, and deleting it there moves it to the deleted folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumTest {

    /**
     * Needs storage where no other image exists, since the image page must list exactly one item.
     */
    @Test
    public void savedCollageIsListedAndDeleted() throws Exception {
        // The test writes the file at the very path the app gives for collage output, so the album
        // finds it just as it would after a real save.
        File collage = StoragePaths.getOutputFile(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The stream is closed before the activity is built, so the JPEG is complete when the
        // album scans for it.
        try (FileOutputStream out = new FileOutputStream(collage)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // As the collage screen opens the album after saving.
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent().putExtra("fragmentFLAG", 2)).setup().get();
        // Loading the pages and their lists is posted to the main looper, so nothing is filled in
        // until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The extra value 2 must select pager item 2; this holds only if the activity maps the
        // extra straight to the pager index.
        assertEquals(2, activity.viewPager.getCurrentItem());
        // There is exactly one entry because the collage is the only image in storage.
        assertEquals(1, activity.imageFragment.items.size());
        assertEquals(collage.getAbsolutePath(), activity.imageFragment.items.get(0).getItempath());

        // Long-press selects the tile and shows the delete button; the dialog's Delete confirms.
        View tile = activity.imageFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Before the long-press the delete button is not expected to be visible; selection is what
        // shows it.
        tile.performLongClick();
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
        activity.deleteButton.performClick();
        // The delete button's dialog is shown through a fragment transaction, which runs only when
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by the empty tag it was shown with; getDialog is
        // non-null only once the transaction has run.
        Dialog dialog = ((DialogFragment) activity.imageFragment.getFragmentManager().findFragmentByTag("")).getDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        // The list empties only after the delete work completes, so the test waits on that
        // condition rather than on one idle.
        waitFor(() -> activity.imageFragment.items.isEmpty());

        assertFalse(collage.exists());
        // The file keeps its name and lands in the directory GalleryUtils reports, so a move, not
        // a copy, is proven together with the check above.
        assertTrue(new File(GalleryUtils.getDeletedDirPath(activity), collage.getName()).isFile());
        assertEquals(0, activity.imageFragment.items.size());
        // The delete button hides again once nothing is selected.
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
    }

    /** After the screen is recreated (as on a rotation), a saved video picked on its page is shared as a video. */
    @Test
    public void videoPickedAfterRecreateIsSharedAsVideo() throws Exception {
        // The clip goes in the app's Movies folder under shared media, where the video page is
        // expected to find it.
        File video = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies/clip.mp4");
        // mkdirs returns false when the folder already exists, so this also requires fresh storage
        // for the test.
        assertTrue(video.getParentFile().mkdirs());
        // Needs ffmpeg installed at this path; lavfi's testsrc makes a 32×32, 5 fps pattern
        // lasting one second, and -y overwrites any earlier file.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=5", video.getPath());
        ActivityController<MyAlbumActivity> controller = Robolectric.buildActivity(MyAlbumActivity.class).setup();
        // recreate destroys the activity and builds a new one, as a configuration change would, so
        // the activity must be fetched afterwards and not before.
        controller.recreate();
        MyAlbumActivity activity = controller.get();
        // Lets the recreated activity reload its lists before the tile is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Long-press the video's tile on the shown page, then Share.
        RecyclerView videos = activity.findViewById(R.id.rvVideoData);
        // Position 0 is the only clip, and its holder exists only because the recreated list has
        // been laid out.
        videos.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        activity.shareButton.performClick();
        // Returns the first intent the activity started that has not yet been read, which here is
        // the share intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Even after recreation the share must be typed as video; a mixed or image type would fail
        // here.
        assertEquals("video/*", share.getType());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One selected tile yields exactly one stream URI.
        assertEquals(1, streams.size());
    }
}
