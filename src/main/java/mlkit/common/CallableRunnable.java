/*
 * Runs a Callable and settles a TaskCompletionSource with its result or failure;
 * MainHandler.runInBackground posts it to the handler thread.
 */
package mlkit.common;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import com.google.mlkit.common.MlKitException;

/**
 * Callable Runnable task runs a callable.
 */
public final class CallableRunnable<T> implements Runnable {
  public final Callable<T> callable;
  public final TaskCompletionSource<T> completionSource;

  public CallableRunnable(Callable<T> callable, TaskCompletionSource<T> tcs) {
    this.callable = callable;
    this.completionSource = tcs;
  }

  @Override
  public final void run() {
    Callable<T> callable = this.callable;
    TaskCompletionSource<T> tcs = this.completionSource;
    T result;
    try {
      result = callable.call();
    } catch (MlKitException mlkitException) {
      tcs.setException(mlkitException);
      return;
    } catch (Exception exception) {
      tcs.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", exception));
      return;
    }
    tcs.setResult(result);
  }

}
