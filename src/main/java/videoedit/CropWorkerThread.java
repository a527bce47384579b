/*
 * Runs the prepared ffmpeg command on a background thread and reports the outcome to the crop
 * activity's ffmpegHandler. It sends message 0 after the command has run and its log file has been
 * copied next to the source video. It sends message 1 when the run throws ExecutionException or
 * any other step throws.
 */
package videoedit;

import android.util.Log;

import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

import java.io.File;

import ffmpegutil.ExecutionException;
import ffmpegutil.FileUtils;

public final class CropWorkerThread extends Thread {
    public final Ve_VideoCropActivity activity;
    public final String[] command;

    public CropWorkerThread(Ve_VideoCropActivity activity, String[] command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public final void run() {
        activity.isEncoding = true;
        Log.d("ffmpeg4android", "Worker started");
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(activity.getFilesDir());
            String str = "/";
            sb.append(str);
            String sb2 = sb.toString();
            // The log path is the app's files directory plus vk.log, and the same directory is
            // passed to the loader as its working folder.
            activity.ffmpegLog = sb2 + "vk.log";
            System.out.println("=======>>>>>>>>>>> " + activity.ffmpegLog);
            try {
                activity.ffmpegLoader.run(command, activity.getFilesDir().getAbsolutePath() + str, activity);
                String str2 = activity.filePath;
                FileUtils.copyFileToFolder(activity.ffmpegLog, new File(str2).getParentFile().getAbsolutePath());
            } catch (ExecutionException e) {
                e.printStackTrace();
                // Returning here keeps the success message from being sent as well.
                activity.ffmpegHandler.sendEmptyMessage(1);
                return;
            }
            activity.ffmpegHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e("threadmessage", "Crop failed", e);
            activity.ffmpegHandler.sendEmptyMessage(1);
        }
    }
}
