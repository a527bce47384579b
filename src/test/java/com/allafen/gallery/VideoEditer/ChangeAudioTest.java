/*
 * Checks that a chosen stretch of a music track is laid under a silent video. ffmpeg makes a 3 s
 * test-pattern clip and a 5 s tone, and Robolectric's shadow retriever and media player are told
 * their durations, since the shadows do not read real files. The change-audio screen is built with
 * the video path and handed a prepared player. The music list dialog is then opened and the track
 * is picked. Its seek bar is dragged to put the start at 2 s, the choice is confirmed, and the
 * done button writes an output that ffprobe must show with video and audio streams and about 3 s
 * long.
 */
package com.allafen.gallery.VideoEditer;

import static testing.Commands.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitForOutput;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import host.MediaStoreProvider;

/** Puts a track from the phone's music, from a chosen point, under a silent video. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAudioTest {

    /**
     * Sends one touch event at horizontal position x, halfway down the view; a DOWN followed by an
     * UP at another x acts as a drag across the view.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void doneWritesTheVideoWithTheChosenTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "media" is the MediaStore authority, so the app's MediaStore queries reach the test
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        File music = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        video.getParentFile().mkdirs();
        music.getParentFile().mkdirs();
        exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=64x64:rate=10",
                "-pix_fmt", "yuv420p", video.getPath());
        exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=5", music.getPath());
        // The host's decoders, as a phone's would, know the two files' lengths.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // ShadowMediaPlayer only prepares data sources registered with a MediaInfo; the second
        // argument is the preparation delay, here 0 so preparation finishes at once. The key must
        // match the source the player is given, which is why the video is keyed by a file URI and
        // the music by Uri.parse of the bare path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(music.getPath())), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // As the viewer's change-audio button starts it.
        Intent intent = new Intent(app, Ve_ChangeAudioActivity.class).putExtra("filepath", video.getAbsolutePath());
        // setup() runs create, start and resume, so the screen's views exist before the test
        // reaches into them.
        Ve_ChangeAudioActivity screen = Robolectric.buildActivity(Ve_ChangeAudioActivity.class, intent).setup().get();
        // The host's VideoView prepares the clip and hands its player to the screen.
        shadowOf(screen.videoView).getOnPreparedListener().onPrepared(MediaPlayer.create(app, Uri.fromFile(video)));

        // The button opens musicListDialog; idling the looper lets it show before its list is
        // looked up.
        screen.findViewById(R.id.mAddMusic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.musicListDialog.findViewById(R.id.mRvMusicList);
        // EXACTLY specs give the list a fixed 1000 by 2000 size so the first row gets bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("tone", ((android.widget.TextView) row.itemView.findViewById(R.id.mTxtSongName)).getText().toString());
        // The 5000 ms duration given to the shadow player shows as minutes and seconds, "00:05".
        assertEquals("00:05", ((android.widget.TextView) row.itemView.findViewById(R.id.mTxtSongDuration)).getText().toString());

        // Pick the track, slide its 3 s window to the end (2 s .. 5 s) and confirm.
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row rebinds it to reveal the seek-bar panel, so the view holder is fetched
        // again rather than keeping the old reference.
        row = list.findViewHolderForAdapterPosition(0);
        View bar = row.itemView.findViewById(R.id.mSeekBar);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.mRelSeekBar).getVisibility());
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        // Dragging from 0 to the full width moves the window to its furthest point: a 3 s window
        // in a 5 s track can start at most at 2 s.
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        assertEquals("00:02", ((android.widget.TextView) row.itemView.findViewById(R.id.mStartTime)).getText().toString());
        row.itemView.findViewById(R.id.mImgDone).performClick();
        // startPosition is in milliseconds; the 100 ms tolerance covers the extra length of the
        // real mp3.
        assertEquals(2000, screen.startPosition, 100); // the mp3 is a few ms longer than 5 s
        assertEquals(music.getPath(), screen.selectedMusicPath);

        screen.findViewById(R.id.iv_done).performClick();
        // Writing happens off the main thread, and waitForOutput blocks until the screen reports
        // the path of the written file.
        String output = waitForOutput(screen);

        String streams = exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", output);
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        double seconds = Double.parseDouble(exec("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", output));
        // The length follows the 3 s video, not the 5 s track; 0.3 s allows for encoder padding.
        assertEquals(3.0, seconds, 0.3);
    }
}
