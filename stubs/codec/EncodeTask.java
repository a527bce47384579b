// Stands in for the GPU video-filter library's encode job (named codec.EncodeTask by the code; not
// in the tree, not served): runs Debian's ffmpeg on the encoder's source with the filter's FFmpeg
// video filter, writes an H.264/AAC MP4 to the encoder's destination, and tells the encoder's
// listener the progress (read from ffmpeg's -progress output against the length ffprobe gives),
// then completion or failure.
package codec;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EncodeTask implements Runnable {
    public static final String FFMPEG = System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg");
    public static final String FFPROBE = System.getProperty("ffprobe.binary", "/usr/bin/ffprobe");

    private final VideoEncoder encoder;

    public EncodeTask(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        VideoEncoder.Listener listener = encoder.listener;
        File dest = new File(encoder.destPath);
        boolean ok;
        try {
            ok = encode(dest, listener);
        } catch (IOException e) {
            Log.e("EncodeTask", "ffmpeg failed", e);
            ok = false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ok = false;
        }
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onProgress(1.0);
            listener.onCompleted();
        } else {
            dest.delete();
            listener.onFailed();
        }
    }

    private boolean encode(File dest, VideoEncoder.Listener listener) throws IOException, InterruptedException {
        long durationUs = probeDurationUs(encoder.srcPath);
        List<String> command = new ArrayList<>(Arrays.asList(FFMPEG, "-nostdin", "-y", "-v", "error",
                "-i", encoder.srcPath));
        if (encoder.filter != null) {
            command.addAll(Arrays.asList("-vf", encoder.filter.toFfmpegFilter()));
        }
        if (encoder.threads > 0) {
            command.addAll(Arrays.asList("-threads", String.valueOf(encoder.threads)));
        }
        command.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-progress", "pipe:1", "-nostats", dest.getAbsolutePath()));
        File log = new File(dest.getParentFile(), dest.getName() + ".log");
        Process process = new ProcessBuilder(command).redirectError(log).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = out.readLine()) != null) {
                // ffmpeg writes the written time as out_time_us (and, in microseconds too, out_time_ms).
                if (line.startsWith("out_time_us=") && durationUs > 0 && listener != null) {
                    try {
                        long doneUs = Long.parseLong(line.substring("out_time_us=".length()).trim());
                        listener.onProgress(Math.max(0.0, Math.min(1.0, doneUs / (double) durationUs)));
                    } catch (NumberFormatException e) {
                        // "N/A" before the first frame.
                    }
                }
            }
        }
        int exit = process.waitFor();
        if (exit != 0) {
            Log.e("EncodeTask", "ffmpeg exit code " + exit + ", see " + log);
            return false;
        }
        log.delete();
        return dest.length() > 0;
    }

    /** The source's length in microseconds, or 0 when ffprobe cannot tell. */
    private static long probeDurationUs(String path) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(FFPROBE, "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (p.waitFor() != 0) {
            return 0;
        }
        try {
            return Math.round(Double.parseDouble(out) * 1_000_000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
