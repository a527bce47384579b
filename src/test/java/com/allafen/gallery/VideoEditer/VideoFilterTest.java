/*
 * Checks the grey-scale filter on a real file. ffmpeg makes a 2 s, 64 by 64 colour test pattern.
 * The player screen is opened on it, the GRAY_SCALE entry in its filter list is picked and done is
 * pressed. Then one frame decoded from the middle of the output must have nearly equal red, green
 * and blue in every pixel.
 */
package com.allafen.gallery.VideoEditer;

import static testing.Commands.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainThread.waitForOutput;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Applies the grey-scale filter to a colour test video through the filter screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterTest {

    @Test
    public void grayScaleFilterWritesGreyVideo() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "Movies/colour.mp4");
        source.getParentFile().mkdirs();
        // Uses run rather than exec, the helper that also returns the command's output as bytes,
        // as the frame read below needs.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=64x64:rate=10",
                "-pix_fmt", "yuv420p", source.getAbsolutePath());

        // The screen takes the source under the "inputPath" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ve_PlayerActivity.class)
                .putExtra("inputPath", source.getAbsolutePath());
        Ve_PlayerActivity screen = Robolectric.buildActivity(Ve_PlayerActivity.class, intent).setup().get();

        RecyclerView list = screen.findViewById(R.id.list);
        // GRAY_SCALE sits at adapter position 6; scrolling there and then laying out a wide, short
        // box makes that row bound so its view holder can be found.
        list.scrollToPosition(6);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(6);
        assertEquals("GRAY_SCALE", ((android.widget.TextView) item.itemView.findViewById(R.id.txtFilterName)).getText().toString());
        // Tapping the row selects the filter; the done click then starts the export with it.
        item.itemView.performClick();
        screen.findViewById(R.id.iv_done).performClick();

        String output = waitForOutput(screen);
        assertTrue(output, output.endsWith("filter_apply.mp4"));

        // One frame from the middle of the output as RGB bytes: every pixel has equal channels.
        byte[] rgb = run("ffmpeg", "-v", "error", "-ss", "1", "-i", output, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // 64 by 64 pixels at 3 bytes each is 12288 bytes, exactly one frame of rgb24.
        assertEquals(64 * 64 * 3, rgb.length);
        int spread = 0;
        for (int i = 0; i < rgb.length; i += 3) {
            // Java bytes are signed, so masking with 255 turns, for example, -1 into 255.
            int r = rgb[i] & 255, g = rgb[i + 1] & 255, b = rgb[i + 2] & 255;
            // The spread of a pixel is its largest channel minus its smallest; a true grey pixel
            // has 0.
            spread = Math.max(spread, Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)));
        }
        // A spread of up to 3 allows for rounding when yuv420p is turned back into RGB.
        assertTrue("channel spread " + spread, spread <= 3);
    }
}
