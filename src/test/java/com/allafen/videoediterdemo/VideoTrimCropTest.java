package com.allafen.videoediterdemo;

import static testing.Commands.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;
import static testing.MainThread.waitForOutput;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;
import com.allafen.videoediterdemo.VideoTrrimer.trim.Ve_VideoTrimmerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.stream.Stream;

/** Trims a part of a test video and crops one at 4:3, through the app's trim and crop screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimCropTest {

    /** Makes a camera-like test video (a key frame each second, no B-frames) with the name's usual
     *  codec, or the one named; the host's metadata reader (a phone's) is told what the file holds. */
    private static String video(String name, String size, int seconds, String... codec) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        String[] command = {"ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size
                + ":rate=10", "-g", "10", "-bf", "0", "-pix_fmt", "yuv420p"};
        exec(Stream.of(command, codec, new String[] {file.getAbsolutePath()}).flatMap(Stream::of).toArray(String[]::new));
        String path = file.getAbsolutePath();
        String[] wh = size.split("x");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return path;
    }

    /** Opens the trim screen on the video as the gallery does. */
    private static Ve_VideoTrimmerActivity trimScreen(String source) {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        Ve_VideoTrimmerActivity.launch(gallery, source);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(Ve_VideoTrimmerActivity.class, intent).setup().get();
    }

    @Test
    public void trimKeepsTheChosenRange() throws Exception {
        Ve_VideoTrimmerActivity screen = trimScreen(video("long.mp4", "64x64", 8));
        screen.trimmerView.rangeBar.setMinStartValue(2000f).setMaxStartValue(6000f).apply();
        screen.findViewById(R.id.trim_done).performClick();

        String duration = exec("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", waitForOutput(screen));
        assertEquals(4.0, Double.parseDouble(duration), 0.2);
    }

    @Test
    public void trimThatFfmpegCannotWriteIsCancelled() throws Exception {
        // A VP8 WebM video: the trim copies its video stream into an MP4 file, which cannot hold VP8.
        Ve_VideoTrimmerActivity screen = trimScreen(video("clip.webm", "64x64", 5, "-c:v", "libvpx"));
        screen.findViewById(R.id.trim_done).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void cropAtFourThreeGivesFourThreeFrames() throws Exception {
        String source = video("wide.mp4", "160x90", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ve_VideoCropActivity.class)
                .putExtra("filepath", source);
        Ve_VideoCropActivity screen = Robolectric.buildActivity(Ve_VideoCropActivity.class, intent).setup().get();

        waitFor(() -> screen.sliceSeekBar.getRightProgress() > 0); // the player has read the video
        screen.playerController.updateProgress(); // a playback tick shows the playhead on the bar
        assertTrue(screen.sliceSeekBar.showCenterThumb);
        screen.ratio4by3Button.performClick();
        screen.doneButton.performClick();

        String size = exec("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=s=x:p=0", waitForOutput(screen));
        assertEquals("120x90", size);
    }

    @Test
    public void portraitAndThreeFourButtonsFrameThoseRatios() throws Exception {
        String source = video("frame.mp4", "160x96", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ve_VideoCropActivity.class)
                .putExtra("filepath", source);
        Ve_VideoCropActivity screen = Robolectric.buildActivity(Ve_VideoCropActivity.class, intent).setup().get();

        // The crop frame in the video's pixels, as the done button hands it to ffmpeg (right and
        // bottom carry its width and height).
        screen.portraitButton.performClick();
        Rect frame = screen.cropView.getCropRect();
        assertEquals("54x96", frame.right + "x" + frame.bottom);
        screen.landscapeButton.performClick();
        frame = screen.cropView.getCropRect();
        assertEquals("72x96", frame.right + "x" + frame.bottom);
    }

    @Test
    public void cropOfAFileWithoutVideoIsCancelled() throws Exception {
        File tone = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        tone.getParentFile().mkdirs();
        exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", tone.getAbsolutePath());
        // The host's metadata reader finds a length but no video track in it.
        ShadowMediaMetadataRetriever.addMetadata(tone.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ve_VideoCropActivity.class)
                .putExtra("filepath", tone.getAbsolutePath());
        Ve_VideoCropActivity screen = Robolectric.buildActivity(Ve_VideoCropActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
