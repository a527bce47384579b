package mlkit.common;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Deque;

/**
 * Queues the task on the current thread's deque and, if nothing is running yet, drains the deque.
 */
public final class TrampolineRunnable implements Runnable {
  public final Runnable task;

  public TrampolineRunnable(Runnable runnable) {
    this.task = runnable;
  }

  @Override
  public final void run() {
    Runnable task = this.task;
    // TrampolineInit sets this. Threads not created through ThreadFactoryWrapper fail here.
    Deque localDeque = (Deque) BackgroundExecutor.localDeque.get();
    Preconditions.checkNotNull(localDeque);
    localDeque.add(task);
    // Only the outermost call drains the deque. Nested calls just enqueue, which avoids deep
    // recursion.
    if (localDeque.size() <= 1) {
      do {
        task.run();
        localDeque.removeFirst();
        task = (Runnable) localDeque.peekFirst();
      } while (task != null);
    }
  }
}
