/*
 * Runs the video converter screen under Robolectric, with the host's `ffmpeg` and `ffprobe` run
 * through `exec` to make input files and measure results. Each test puts a source path in the
 * `filepath` extra, picks the first format slot and presses done. A real 2-second clip must come
 * back as a path ending in `.avi` whose measured length is about 2 seconds. A text file named
 * `.mp4` must instead make the screen finish with `RESULT_CANCELED`.
 */
package com.allafen.videoediterdemo;

import static testing.Commands.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;
import static testing.MainThread.waitForOutput;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.allafen.videoediterdemo.VideoConveter.Ve_VideoConveterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Converts a 2-second MP4 to AVI through the convert screen; FFmpeg runs behind LoadJNI. */
@RunWith(RobolectricTestRunner.class)
public class VideoConvertTest {

    @Test
    public void convertsToAviOfTheSameLength() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        source.getParentFile().mkdirs();
        // The lavfi `testsrc` source makes a synthetic clip of 2 seconds at 10 frames per second,
        // so the duration check below has a known target, and `-y` lets a rerun overwrite an
        // earlier clip.
        exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=64x64:rate=10",
                "-pix_fmt", "yuv420p", source.getAbsolutePath());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ve_VideoConveterActivity.class)
                .putExtra("filepath", source.getAbsolutePath());
        Ve_VideoConveterActivity screen = Robolectric.buildActivity(Ve_VideoConveterActivity.class, intent)
                .setup().get();
        // The first format slot must read AVI, or the click below would pick another container and
        // the `.avi` check would fail.
        assertEquals("AVI", screen.format1Label.getText().toString());
        screen.format1Layout.performClick();
        screen.doneButton.performClick();

        String output = waitForOutput(screen);
        assertTrue(output, output.endsWith(".avi"));
        String duration = exec("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", output);
        // With `csv=p=0`, ffprobe prints the bare number, for example `2.000000`, so it parses
        // directly; the 0.2 tolerance accepts anything from 1.8 to 2.2 seconds.
        assertEquals(2.0, Double.parseDouble(duration), 0.2);
    }

    @Test
    public void aFileThatIsNotAVideoComesBackCancelled() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "Movies/notes.mp4");
        source.getParentFile().mkdirs();
        // Plain text under a video name gives FFmpeg a file it cannot decode, while the path and
        // the extension still look valid.
        Files.write(source.toPath(), "These are notes, not a video.\n".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ve_VideoConveterActivity.class)
                .putExtra("filepath", source.getAbsolutePath());
        Ve_VideoConveterActivity screen = Robolectric.buildActivity(Ve_VideoConveterActivity.class, intent)
                .setup().get();
        screen.format1Layout.performClick();
        screen.doneButton.performClick();

        // The screen finishes only after the conversion attempt ends, so the test polls instead of
        // checking right away.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
