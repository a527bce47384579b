package com.allafen.gallery.videoplayer;

import static testing.Commands.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import app.database.RecentQueueTableHelper;
import app.dialog.MoreMenuDialog;
import app.dialog.SubtitleSelectDialog;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The player opens a real video file, plays it, and its play/pause button pauses and resumes it;
 * its floating button hands the video on to the floating window at the same position.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomablePlayerScreenTest {
    /** A 2 s video made with ffmpeg, which the host's media player knows as 2 s long. */
    private static File clip(String name) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "testsrc=duration=2:size=64x64:rate=10", video.getPath());
        // The host's media player: here it knows the file as 2 s long, as the device's decoder would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        return video;
    }

    /** The player on one video of a list, as the video lists open it. */
    private static ZoomablePlayerScreenActivity openPlayer(File video, ArrayList<String> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomablePlayerScreenActivity.class)
                .putExtra("path", video.getPath()).putExtra("list", list);
        return Robolectric.buildActivity(ZoomablePlayerScreenActivity.class, intent).setup().get();
    }

    @Test
    public void playsAndPausesAVideo() throws Exception {
        File video = clip("clip.mp4");
        ArrayList<String> list = new ArrayList<>();
        list.add(video.getPath());
        ZoomablePlayerScreenActivity activity = openPlayer(video, list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ZoomableVideoPlayer.mediaPlayer.isPlaying());
        assertEquals("00:02", ((android.widget.TextView) activity.findViewById(R.id.tv_duration)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The seek bar follows playback (it is updated every 200 ms).
        assertTrue(ZoomableVideoPlayer.seekBar.getProgress() >= 800);

        activity.findViewById(R.id.iv_play_pause).performClick();
        assertFalse(ZoomableVideoPlayer.mediaPlayer.isPlaying());
        int pausedAt = ZoomableVideoPlayer.mediaPlayer.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(pausedAt, ZoomableVideoPlayer.mediaPlayer.getCurrentPosition());

        activity.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(ZoomableVideoPlayer.mediaPlayer.isPlaying());

        // The played file went into the player's recent queue with its length.
        try (Cursor cursor = new RecentQueueTableHelper(activity).getReadableDatabase()
                .rawQuery("SELECT path, duration FROM RecentQueue", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(video.getPath(), cursor.getString(0));
            assertEquals("2000", cursor.getString(1));
        }
    }

    @Test
    public void swipeSeekJumpsAndPlaybackGoesOnFromThere() throws Exception {
        File video = clip("swiped.mp4");
        ArrayList<String> list = new ArrayList<>();
        list.add(video.getPath());
        ZoomablePlayerScreenActivity activity = openPlayer(video, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // A drag of 110 px to the left (100 ms a pixel) seeks from 1 s back to the start.
        View surface = activity.findViewById(R.id.touchSurface);
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 190, 100, 0));
        assertFalse(ZoomableVideoPlayer.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 190, 100, 0));
        assertTrue(ZoomableVideoPlayer.mediaPlayer.isPlaying());

        // The seek bar follows playback on from there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int progress = ZoomableVideoPlayer.seekBar.getProgress();
        assertTrue("seek bar at " + progress, progress >= 400 && progress < 1000);
    }

    @Test
    public void floatingWindowGoesOnFromThePlayersPosition() throws Exception {
        File first = clip("first.mp4"), second = clip("second.mp4");
        ArrayList<String> list = new ArrayList<>();
        list.add(first.getPath());
        list.add(second.getPath());
        ZoomablePlayerScreenActivity activity = openPlayer(second, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int position = ZoomableVideoPlayer.seekBar.getProgress();
        assertTrue(position >= 800);

        // The user has let the app draw over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.floatingLayout).performClick();
        assertTrue(activity.isFinishing());
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DDFloatingViewService.class.getName(), start.getComponent().getClassName());

        DDFloatingViewService floating = Robolectric.buildService(DDFloatingViewService.class, start).create().startCommand(0, 1).get();
        assertTrue(floating.floatingView.isAttachedToWindow());
        assertEquals(second.getPath(), shadowOf(floating.videoView).getVideoPath());
        assertEquals(position, floating.videoView.getCurrentPosition());
        assertTrue(floating.videoView.isPlaying());
    }

    @Test
    public void showsTheCaptionOfASubtitleWithPositionedCues() throws Exception {
        File video = clip("movie.mp4");
        // A downloaded subtitle whose timing line also carries the cue's position on screen.
        File subtitle = new File(RuntimeEnvironment.getApplication().getFilesDir(), "English[movie].srt");
        Files.write(subtitle.toPath(), ("1\n00:00:01,000 --> 00:00:04,000 X1:100 X2:200 Y1:10 Y2:20\n"
                + "Hello there\n\n").getBytes(StandardCharsets.UTF_8));
        ArrayList<String> list = new ArrayList<>();
        list.add(video.getPath());
        ZoomablePlayerScreenActivity activity = openPlayer(video, list);
        shadowOf(Looper.getMainLooper()).idle();

        // Subtitle menu, "show subtitles", then the one subtitle found for this video.
        activity.findViewById(R.id.subtitleLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MoreMenuDialog) ((MoreMenuDialog) f).dialog.findViewById(R.id.tv_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubtitleSelectDialog) {
                RecyclerView rows = ((SubtitleSelectDialog) f).recyclerView;
                rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 1000, 1000);
                rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Hello there", activity.videoPlayer.captionsView.getText().toString());
    }
}
