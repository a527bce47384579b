/*
 * Builds a timestamped output path in a Movies folder under external storage and stores it on the
 * trimmer view. Only for the Mp3Cutter type, it runs ffmpeg to copy the selected range into that
 * file, then copies the run's log next to the source file. The outcome reaches the caller only
 * through the view's handler.
 */
package app.trimmer.listeners;

import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.GalleryUtils;

import ffmpegutil.ExecutionException;
import ffmpegutil.FileUtils;

import com.allafen.videoediterdemo.VideoTrrimer.Ve_VideoTrimmerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs the ffmpeg trim off the UI thread. Message 0 reaches the view's handler after a completed
 * run, including for types where nothing is trimmed, and message 1 after a failed one.
 */
public final class TrimWorkerThread extends Thread {
    /**
     * All four values are fixed at construction, so the run uses the range read when the trim
     * button was clicked.
     */
    public final Ve_VideoTrimmerView trimmerView;
    public final long startMillis;
    public final long endMillis;
    public final String sourcePath;

    @Override
    public final void run() {
        Log.d("ffmpeg4android", "Worker started");
        try {
            File moviesDir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies");
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();
                moviesDir.mkdir();
            }

            // Names are unique only to the second; two trims in the same second get the same path,
            // and ffmpeg's -y then overwrites the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileName = "trimmedVideo_" + timeStamp + ".mp4";
            // This is set before the type check, so outputPath is stored even when no trim runs.
            trimmerView.outputPath = moviesDir.getAbsolutePath() + "/" + fileName;

            // Integer division drops the milliseconds: start 2500 and end 7900 give a start of 2 s
            // and a length of 5400/1000 = 5 s.
            String start = GalleryUtils.formatDuration(startMillis / 1000L);
            String total = GalleryUtils.formatDuration((endMillis - startMillis) / 1000L);

            // A missing "type" extra makes type null. The call below then throws, and message 1
            // is sent.
            String type = trimmerView.activity.getIntent().getStringExtra("type");
            if (type.equalsIgnoreCase("Mp3Cutter")) {
                String workFolder = trimmerView.activity.getFilesDir() + "/";
                trimmerView.logPath = workFolder + "vk.log";

                File outputFile = new File(trimmerView.outputPath);
                String[] command = {"ffmpeg", "-y", "-ss", start, "-t", total, "-i", sourcePath, "-vcodec", "copy",
                        "-preset", "ultrafast", outputFile.getAbsolutePath()};

                // Only ExecutionException is caught here; it sends message 1 and returns, so
                // message 0 is not also sent. Any other exception from the run or the log copy
                // goes to the outer catch, which also sends 1.
                try {
                    trimmerView.ffmpeg.run(command, trimmerView.activity.getFilesDir().getAbsolutePath() + "/", trimmerView.activity);
                    FileUtils.copyFileToFolder(trimmerView.logPath, new File(sourcePath).getParentFile().getAbsolutePath());
                } catch (ExecutionException executionException) {
                    executionException.printStackTrace();
                    trimmerView.handler.sendEmptyMessage(1);
                    return;
                }
            }

            trimmerView.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e("threadmessage", "Trim failed", e);
            trimmerView.handler.sendEmptyMessage(1);
        }
    }

    public TrimWorkerThread(Ve_VideoTrimmerView trimmerView, long startMillis, long endMillis, String sourcePath) {
        this.trimmerView = trimmerView;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.sourcePath = sourcePath;
    }
}
