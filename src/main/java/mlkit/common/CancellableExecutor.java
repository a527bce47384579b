/*
 * Executor wrapper that TaskRunner.schedule hands to SerialExecutor. It passes each command to the
 * wrapped executor and, if that throws, settles the composite task before rethrowing.
 */
package mlkit.common;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Wraps an executor; if it rejects a task, the task is cancelled or failed with the error.
 */
public final class CancellableExecutor implements Executor {
    public final Executor executor;
    public final CancellationToken token;
    public final CancellationTokenSource cancellationSource;
    public final TaskCompletionSource completionSource;

    public CancellableExecutor(Executor executor, CancellationToken token, CancellationTokenSource cancellationSource, TaskCompletionSource completionSource) {
        this.executor = executor;
        this.token = token;
        this.cancellationSource = cancellationSource;
        this.completionSource = completionSource;
    }

    @Override
    public final void execute(Runnable command) {
        Executor executor = this.executor;
        CancellationToken token = this.token;
        CancellationTokenSource cancellationSource = this.cancellationSource;
        TaskCompletionSource completionSource = this.completionSource;

        try {
            executor.execute(command);
        } catch (RuntimeException runtimeException) {
            if (token.isCancellationRequested()) {
                cancellationSource.cancel();
            } else {
                completionSource.setException(runtimeException);
            }
            // Rethrown so SerialExecutor.scheduleRunnable can catch a RejectedExecutionException
            // and move on to the next queued task.
            throw runtimeException;
        }


    }

}
