package mlkit.common;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Schedules tasks to run in background, and manages the execution for the task runner usage. */
public abstract class TaskRunner {

  // Used to decide if we need to release the models.
  public final AtomicInteger activeCount = new AtomicInteger(0);
  /**
   * CallableTask sets this after the one-time setup. RunnerCleanup clears it when the last user
   * releases the runner.
   */
  public final AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Every task of this runner goes through one serial executor, so tasks run one at a time in
   * submission order.
   */
  public final SerialExecutor serialExecutor = new SerialExecutor();

  /**
   * Schedules a task to run.
   *
   * @param executor the executor of the task.
   * @param callable the callable to run.
   * @param cancellationToken to cancel the task if needed.
   * @param <T> result type of the callable.
   * @return the task that wraps the task.
   */
  public final <T> Task<T> schedule(
      Executor executor,
      Callable<T> callable,
      CancellationToken cancellationToken) {
    // Callers must hold an active reference (activeCount above zero) before scheduling.
    Preconditions.checkState(activeCount.get() > 0);
    // An already cancelled token gives a cancelled task, and nothing is queued.
    if (cancellationToken.isCancellationRequested()) {
      return Tasks.forCanceled();
    }

    CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    // The returned task is cancelled only through its own source. CallableTask and
    // CancellableExecutor forward the caller's cancellation to it.
    TaskCompletionSource<T> compositTcs =
        new TaskCompletionSource<>(cancellationTokenSource.getToken());
    CancellableExecutor cancellableExecutor =
        new CancellableExecutor(
            executor, cancellationToken, cancellationTokenSource, compositTcs);

    serialExecutor.execute(
        new CallableTask<>(
            this, cancellationToken, cancellationTokenSource, callable, compositTcs),
        cancellableExecutor);
    return compositTcs.getTask();
  }
}
