/*
 * Thread entry that installs a fresh per-thread deque in BackgroundExecutor.localDeque before
 * running the task, as TrampolineRunnable requires.
 */
package mlkit.common;

import java.util.ArrayDeque;

/** Trampoline Init function. */
public final class TrampolineInit implements Runnable {
  public final Runnable task;

  public TrampolineInit(Runnable runnable) {
    this.task = runnable;
  }

  @Override
  public final void run() {
    Runnable task = this.task;
    BackgroundExecutor.localDeque.set(new ArrayDeque());
    task.run();
  }
}
