/*
 * Drives the video pager from the Videos tab under Robolectric. An ffmpeg-made clip is placed in
 * Movies/Clips, MainActivity's Videos tab opens that folder and then the clip, and the intent that
 * click records is replayed into VideoViewrActivity. The test then checks the page counter, the
 * info dialog, the play intent and the convert intent in turn. The tile and idle helpers drain the
 * main looper so list rows are bound before a position is looked up.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Commands.run;
import static testing.MainThread.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.MediaBrowserFragment;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.videoediterdemo.VideoConveter.Ve_VideoConveterActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import testing.Phone;

/** The video pager, as the Videos tab opens it on a tapped video: its count, info, play and tools. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewrActivityTest {

    @Test
    public void videoTappedInTheVideosTabOpensThePagerWithInfoPlayAndTools() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.prepare();
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib").getAbsolutePath(); // set by the phone's installer
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/Clips/clip.mp4");
        assertTrue(video.getParentFile().mkdirs());
        // ffmpeg's lavfi testsrc source renders 1 second at 5 frames per second and 32x32 pixels,
        // so the clip holds 5 frames. -y overwrites an old file and -v error keeps the run quiet.
        // The test needs /usr/bin/ffmpeg on the machine running it.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=5", video.getPath());

        // Videos tab -> the Clips folder -> the video.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_bottom_videos).performClick();
        // Idling lets the queued tab switch run, including its fragment transaction, before the
        // fragment is read.
        idle();
        MediaBrowserFragment videos = main.videosFragment;
        // Takes the first folder tile, then the first video tile inside it. tile idles before each
        // lookup so the rows are laid out.
        tile(videos.folderRecycler).performClick();
        tile(videos.subRecycler).performClick();
        // The click starts the viewer for a result. Robolectric only records the intent, so the
        // test builds the viewer from it.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        VideoViewrActivity viewer = Robolectric.buildActivity(VideoViewrActivity.class, open).setup().get();
        waitFor(() -> !viewer.videoItems.isEmpty()); // the videos load in the background
        // The current page must hold the generated file, which shows that the intent carried the
        // right path and position.
        assertEquals(video.getAbsolutePath(), viewer.videoItems.get(viewer.viewPager.getCurrentItem()).getItempath());
        // With one video, the counter reads current/total as 1/1.
        assertEquals("1/1", viewer.countText.getText().toString());

        // Info shows the video's name.
        viewer.moreButton.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // Dismissed so the dialog does not stay open over the next clicks.
        info.dismiss();

        // Play opens the player on it.
        viewer.playButton.performClick();
        // Play uses plain startActivity, unlike the for-result starts above.
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ZoomablePlayerScreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("path"));

        // With the video kit downloaded before, Convert opens the converter on it, even offline.
        assertTrue(new File(app.getFilesDir(), "libvideokit.so").createNewFile());
        // A null active network makes the device look offline, so Convert has to rely on
        // libvideokit.so already being in the files dir.
        shadowOf(viewer.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        viewer.convertButton.performClick();
        // Convert starts the converter for a result and passes the path under the extra filepath,
        // not path.
        Intent convert = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Ve_VideoConveterActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), convert.getStringExtra("filepath"));
    }

    /**
     * Returns the first row's view after draining the looper. findViewHolderForAdapterPosition
     * gives null for an unbound row, which would throw here.
     */
    private static View tile(RecyclerView list) {
        idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Runs everything queued on the main looper now, without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
