package dc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs background jobs one after another on a single worker thread, and cancels the ones still
 * pending or running when their screen goes away.
 */
public final class Jobs {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final List<Future<?>> pending = new ArrayList<>();

    private Jobs() {
    }

    /** One unit of background work. */
    public abstract static class Job implements Runnable {
        public abstract void extractFrames();

        @Override
        public final void run() {
            extractFrames();
        }
    }

    public static synchronized void execute(Job job) {
        pending.removeIf(Future::isDone);
        pending.add(executor.submit(job));
    }

    /** Drops the jobs not yet started and interrupts the running one. */
    public static synchronized void cancelAll() {
        for (Future<?> future : pending) {
            future.cancel(true);
        }
        pending.clear();
    }
}
