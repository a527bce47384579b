/*
 * Runnable job base holding a millisecond delay and a callback; the no-argument constructor uses
 * zero delay and ProgressRunnable.NO_OP_CALLBACK.
 */
package app.jobs;

public abstract class AbstractJob implements Runnable {

    public long delayMillis;
    public JobCallback callback;

    public AbstractJob() {
        this(0L, ProgressRunnable.NO_OP_CALLBACK);
    }

    public AbstractJob(long delayMillis, JobCallback callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

}
