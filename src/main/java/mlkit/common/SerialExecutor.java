package mlkit.common;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/** Serial Executor impl. */
public final class SerialExecutor {
    /**
     * Tasks waiting while another one runs. Each keeps the executor it was submitted with.
     */
    public final ArrayDeque<QueuedTask> tasks = new ArrayDeque<>();
    public final AtomicReference<Thread> runningThread = new AtomicReference<>();

    /**
     * True from the first scheduled task until the queue is found empty. Read and written only
     * under lock.
     */
    public boolean executing;

    public final Object lock = new Object();

    /**
     * Schedules a runnable to be run on the SerialExecutor.
     *
     * @param runnable the runnable to be run.
     * @param executor the underlying executor to wrap.
     */
    public final void execute(Runnable runnable, Executor executor) {
        synchronized (lock) {
            if (executing) {
                // While a task runs, new work is queued. scheduleNext picks it up when the running
                // task finishes.
                tasks.add(new QueuedTask(executor, runnable));
                return;
            }

            executing = true;
        }

        // Called outside the lock, so the executor's execute never runs while the lock is held.
        scheduleRunnable(runnable, executor);
    }

    // Schedules a new runnable.  The executing flag must have been previously
    // set to true.
    public final void scheduleRunnable(Runnable runnable, Executor executor) {
        Runnable runnable2 = new SerialRunnable(this, runnable);
        try {
            executor.execute(runnable2);
        } catch (RejectedExecutionException ignored) {
            // A rejected task is dropped and the next queued one is tried, so the chain keeps
            // going.
            scheduleNext();
        }
    }

    /**
     * Scheduled by a finishing runnable. This runs on the thread of the just finishing runnable.
     */
    public final void scheduleNext() {
        QueuedTask next;
        synchronized (lock) {
            if (tasks.isEmpty()) {
                executing = false;
                return;
            }

            next = tasks.remove();
        }

        scheduleRunnable(next.runnable, next.executor);
    }
}
