package mlkit.common;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Runs a task for a SerialExecutor and schedules the next queued task when it finishes.
 */
public final class SerialRunnable implements Runnable {
  public final SerialExecutor serialExecutor;
  public final Runnable delegate;

  public SerialRunnable(SerialExecutor serialExecutor, Runnable delegate) {
    this.serialExecutor = serialExecutor;
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    SerialExecutor serialExecutor = this.serialExecutor;
    Runnable delegate = this.delegate;

    // Fails if another task of the same executor is still marked as running, which enforces
    // one-at-a-time execution.
    Preconditions.checkState(serialExecutor.runningThread.getAndSet(Thread.currentThread()) == null);
    try {
      delegate.run();
    } catch (Throwable error) {
      // The next task is still scheduled after a failure, so one throwing task does not stall the
      // queue.
      try {
        serialExecutor.runningThread.set(null);
        serialExecutor.scheduleNext();
      } catch (Throwable cleanupError) {
        // Attach the cleanup failure to the original error where supported.
        try {
          // Called by reflection so this still works where addSuppressed is not available.
          Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(error, cleanupError);
        } catch (Exception ignored) {
        }
      }
      throw error;
    }
    serialExecutor.runningThread.set(null);
    serialExecutor.scheduleNext();
  }
}
