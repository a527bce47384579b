/*
 * Each instance wraps one DownloadRequest. download() queues a Task on a shared pool of three
 * threads whose queue is ordered by request.priority. The task calls fetch() up to retries + 1
 * times, posts onComplete after the first success, and otherwise posts onError with the last
 * failure. fetch streams the body into a ".part" file beside the target and renames it onto the
 * target once the copy ends. Progress reports are throttled and posted to the main thread.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import callbacks.DownloadCallback;
import callbacks.DownloadProgressCallback;
import errors.DownloadException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL with OkHttp into a folder under a given file name, on a background thread.
 * Progress and the end are reported on the main thread; a failed attempt is retried
 * request.retries more times before onError. The file appears only once it is complete.
 */
public class FileDownloader {
    /**
     * A single client is shared by every download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Core and maximum are both 3, so at most three downloads run at once and the rest wait in the
     * priority queue. That queue needs comparable elements, which Task provides.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30,
            TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 100;

    static {
        // Even core threads end after 30 s idle, so an idle pool holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /** Where to fetch from and where to save; a higher priority starts first among queued ones. */
    public static class DownloadRequest {
        public final String url;
        public final String dirPath;
        public final String fileName;
        public String tag;
        public int priority;
        /**
         * The default of 0 means one attempt; a negative value counts as 0.
         */
        public int retries;

        public DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }

    public final DownloadRequest request;
    public DownloadProgressCallback progressListener;

    public FileDownloader(DownloadRequest request) {
        this.request = request;
    }

    public void download(DownloadCallback callback) {
        EXECUTOR.execute(new Task(callback));
    }

    private final class Task implements Runnable, Comparable<Task> {
        private final DownloadCallback callback;

        Task(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public int compareTo(Task other) {
            // The comparison is reversed so the highest priority is at the head: with queued
            // priorities 5 and 1, 5 starts first. Equal priorities have no guaranteed order.
            return Integer.compare(other.priority(), priority());
        }

        private int priority() {
            return request.priority;
        }

        @Override
        public void run() {
            DownloadException failure = null;
            // With retries 2, attempts 0, 1 and 2 give three tries.
            for (int attempt = 0; attempt <= Math.max(request.retries, 0); attempt++) {
                try {
                    fetch();
                    MAIN.post(callback::onComplete);
                    return;
                } catch (IOException e) {
                    // Only IOException is retried, and each one replaces the kept failure, so
                    // onError gets the last one.
                    failure = new DownloadException("Download of " + request.url + " failed", e);
                }
            }
            DownloadException error = failure;
            MAIN.post(() -> callback.onError(error));
        }
    }

    private void fetch() throws IOException {
        File dir = new File(request.dirPath);
        // another download may make the folder between the two calls; it is there all the same
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(dir, request.fileName);
        File part = new File(dir, request.fileName + ".part");
        Request httpRequest = new Request.Builder().url(request.url).build();
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as a failed attempt and is retried like a
            // network error.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // This is -1 when the length is unknown; then done never equals total and
            // reportProgress posts nothing.
            long total = body.contentLength();
            long done = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    // Because lastReport starts at 0 and uptime is well past 100 ms, the first
                    // chunk is reported at once; the done == total case makes sure the last chunk
                    // is reported too.
                    if (now - lastReport >= PROGRESS_INTERVAL_MS || done == total) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            // An existing target is deleted first rather than relying on renameTo to replace it;
            // failing either step makes the attempt fail.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("Cannot save " + target);
            }
        } finally {
            // After a successful rename the part file is gone and this does nothing; on any
            // failure it removes the partial data before a retry.
            part.delete();
        }
    }

    private void reportProgress(long done, long total) {
        DownloadProgressCallback listener = progressListener;
        // A length of zero or an unknown length gives no progress reports at all.
        if (listener != null && total > 0) {
            MAIN.post(() -> listener.onProgress(done, total));
        }
    }
}
