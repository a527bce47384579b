package com.allafen.gallery.videoplayer.subtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Caption line under the video: shows the SubRip (.srt) cue that covers the player's position.
 * mode 1 shows captions, mode 0 shows none.
 */
public class ZoomableCaptionsView extends AppCompatTextView {
    public int mode;
    /** Cues keyed by their start time in milliseconds. */
    public TreeMap<Long, Cue> captions = new TreeMap<>();

    public ZoomableCaptionsView(Context context) {
        super(context);
    }

    public ZoomableCaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final class Cue {
        public final long end;
        public final String text;

        public Cue(long end, String text) {
            this.end = end;
            this.text = text;
        }
    }

    /** Reads an .srt file: blocks of an index line, "hh:mm:ss,mmm --> hh:mm:ss,mmm" and text lines. */
    public TreeMap<Long, Cue> parseCaptions(String path) {
        TreeMap<Long, Cue> cues = new TreeMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int arrow = line.indexOf("-->");
                if (arrow < 0) continue;
                long start = toMillis(line.substring(0, arrow));
                long end = toMillis(line.substring(arrow + 3));
                StringBuilder text = new StringBuilder();
                while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                    if (text.length() > 0) text.append('\n');
                    text.append(line.replaceAll("<[^>]*>", ""));
                }
                cues.put(start, new Cue(end, text.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cues;
    }

    private static long toMillis(String time) {
        String[] parts = time.trim().split("\\s+")[0].replace('.', ',').split("[:,]");
        return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000
                + Long.parseLong(parts[3]);
    }

    /** Shows the cue for the given playback position, or nothing. */
    public void showAt(long position) {
        Map.Entry<Long, Cue> entry = mode == 1 && captions != null ? captions.floorEntry(position) : null;
        String text = entry != null && position <= entry.getValue().end ? entry.getValue().text : "";
        if (!text.contentEquals(getText())) setText(text);
    }
}
