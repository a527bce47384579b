package mlkit.common;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

/** Wraps a handler running on a dedicated "MLHandler" background thread. */
public final class MainHandler {
  public static final Object LOCK = new Object();
  public static MainHandler instance;
  public zza handler;

  /**
   * Runs a callable's code in the background on the handler thread.
   *
   * @param callable the callable code to run.
   * @return a pending result.
   */
  public static <T> Task<T> runInBackground(Callable<T> callable) {
    // A failing callable completes the task with an exception instead of throwing here (see
    // CallableRunnable).
    TaskCompletionSource<T> tcs = new TaskCompletionSource<T>();
    CallableRunnable<T> callableRunnable = new CallableRunnable<>(callable, tcs);
    MainThreadExecutor.INSTANCE.execute(callableRunnable);
    return tcs.getTask();
  }

  public MainHandler(Looper looper) {
    this.handler = new zza(looper);
  }

  public static MainHandler getInstance() {
    synchronized (LOCK) {
      if (instance == null) {
        // The background thread is started on the first call only. Later calls reuse the same
        // instance and looper.
        HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper.
        Looper looper = handlerThread.getLooper();
        instance = new MainHandler(looper);
      }

      return instance;
    }
  }

}
