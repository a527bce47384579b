/*
 * Checks the video player's queue dialog: it lists what was played, newest first, and a row's More
 * menu removes that row. Two real one-second clips are made with ffmpeg, and the media player
 * shadow is told every source lasts 1000 ms. One clip goes into the recent-queue table before the
 * player opens on the other. Pressing the queue button shows the dialog, which is then read and
 * used through its RecyclerView and the popup that More opens. The main looper is idled after each
 * click because the dialog and popup appear through posted work.
 */
package app.dialog;

import static testing.Commands.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.database.RecentQueueTableHelper;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.util.ArrayList;

/** The player's queue button lists the recently played videos, newest first; a row's menu deletes it. */
@RunWith(RobolectricTestRunner.class)
public class RecentQueueDialogFragmentTest {
    @Test
    public void queueButtonListsThePlayedVideos() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File earlier = new File(dir, "earlier.mp4");
        File clip = new File(dir, "clip.mp4");
        for (File f : new File[]{earlier, clip}) {
            // Needs ffmpeg at /usr/bin; it writes a 1 s, 64x64, 5 fps test-pattern video to each
            // path.
            run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=5", f.getPath());
        }
        // Robolectric's MediaInfo takes a duration and a preparation delay: every source reports
        // 1000 ms and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // played before: already in the player's queue
        try (RecentQueueTableHelper table = new RecentQueueTableHelper(RuntimeEnvironment.getApplication())) {
            // try-with-resources closes the helper after the row is written, before the player's
            // activity opens the table.
            table.addPath(earlier.getPath(), 1000);
        }

        // The folder list the player receives; it holds only the clip being opened.
        ArrayList<String> list = new ArrayList<>();
        list.add(clip.getPath());
        ZoomablePlayerScreenActivity activity = Robolectric.buildActivity(ZoomablePlayerScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZoomablePlayerScreenActivity.class)
                        .putExtra("path", clip.getPath()).putExtra("list", list)).setup().get();
        // Lets the player finish its posted start-up work before the queue button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.queueLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecentQueueDialogFragment queue = (RecentQueueDialogFragment) activity.getDialogManager().findFragmentByTag("");
        // Two rows: the clip just opened plus the earlier one already in the table.
        assertEquals(2, queue.recyclerView.getAdapter().getItemCount());
        // Newest first, so the clip opened last is at position 0 and the earlier one at position
        // 1.
        assertEquals("clip.mp4", title(queue, 0));
        assertEquals("earlier.mp4", title(queue, 1));

        // a row's More > Delete takes it off the queue
        queue.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The More button opens a PopupWindow, not a PopupMenu, so it is fetched through the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        assertEquals("Delete", items.getAdapter().getItem(0).toString());
        // A null view with position 0 and id 0 is enough for the list to fire its item-click
        // listener for Delete.
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the earlier row was deleted, leaving the clip at position 0.
        assertEquals(1, queue.recyclerView.getAdapter().getItemCount());
        assertEquals("clip.mp4", title(queue, 0));
    }

    /**
     * Reads a row's title; findViewHolderForAdapterPosition gives null for a row not laid out, so
     * only visible positions work.
     */
    private static String title(RecentQueueDialogFragment queue, int position) {
        return ((TextView) queue.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_foldername)).getText().toString();
    }
}
