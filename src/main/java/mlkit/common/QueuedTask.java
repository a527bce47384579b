package mlkit.common;

import java.util.concurrent.Executor;

/**
 * Encapsulates an Executor and a task to execute.
 */
public final class QueuedTask {

    /**
     * Each queued task runs on the executor it was submitted with.
     */
    public final Executor executor;
    public final Runnable runnable;

    public QueuedTask(Executor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
