// Stands in for the FFmpeg4Android library's LoadJNI (com.netcompss.loader, not served): runs an
// FFmpeg command line with Debian's ffmpeg binary instead of the native videokit library, so the
// converted, cropped, trimmed and re-dubbed videos are real files. Called members only.
package com.netcompss.loader;

import android.content.Context;
import android.util.Log;

import ffmpegutil.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadJNI {
    /** The binary that runs the commands; the system property lets a host name another one. */
    public static final String FFMPEG = System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg");

    private Process process;

    /**
     * Runs the command the way the library hands it to FFmpeg's main: args[0] stands in argv[0],
     * the program's name, which FFmpeg never reads. The run's output goes to vk.log in workFolder,
     * where the callers look for it. Blocks until FFmpeg ends.
     */
    public void run(String[] args, String workFolder, Context ctx) throws ExecutionException {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        // No console to answer a question on: FFmpeg must not wait on standard input.
        command.add("-nostdin");
        command.addAll(Arrays.asList(args).subList(Math.min(1, args.length), args.length));
        File log = new File(workFolder, "vk.log");
        log.getParentFile().mkdirs();
        int exit;
        try {
            Process p;
            synchronized (this) {
                p = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectOutput(log).start();
                process = p;
            }
            exit = p.waitFor();
        } catch (IOException e) {
            throw new ExecutionException("Cannot start " + FFMPEG + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException("Interrupted");
        } finally {
            synchronized (this) {
                process = null;
            }
        }
        Log.i("ffmpeg4android", "ffmpeg exit code " + exit + " for " + command);
        if (exit != 0) {
            throw new ExecutionException("ffmpeg failed with exit code " + exit + ", see " + log);
        }
    }

    /** Stops a run that is still going, as the library's exit call ends its FFmpeg. */
    public synchronized void fExit(Context ctx) {
        if (process != null) {
            process.destroy();
        }
    }
}
