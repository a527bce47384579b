/*
 * Body of a task scheduled by TaskRunner.schedule: runs the callable unless cancelled and settles
 * the composite TaskCompletionSource. Cancellation is checked before start, after runner setup and
 * after the call. When it is requested, cancelling the CancellationTokenSource cancels the
 * composite task, because TaskRunner built that TaskCompletionSource on this source's token. The
 * first run after setup or cleanup reads the detector's enabled state, once per initialization
 * cycle.
 */
package mlkit.common;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import app.face.detect.FaceDetectorImpl2;
import com.google.mlkit.common.MlKitException;

/** CallableTask wraps Callable task to catch exceptions. */
public final class CallableTask<T> implements Runnable {

    public final TaskRunner runner;
    public final CancellationToken token;
    public final CancellationTokenSource cancellationSource;
    public final Callable<T> callable;
    public final TaskCompletionSource<T> completionSource;

    public CallableTask(
            TaskRunner runner, CancellationToken token, CancellationTokenSource cancellationSource,
            Callable<T> callable, TaskCompletionSource<T> completionSource) {
        this.runner = runner;
        this.token = token;
        this.cancellationSource = cancellationSource;
        this.callable = callable;
        this.completionSource = completionSource;
    }

    @Override
    public final void run() {
        TaskRunner runner = this.runner;
        CancellationToken token = this.token;
        CancellationTokenSource cancellationSource = this.cancellationSource;
        Callable<T> callable = this.callable;
        TaskCompletionSource<T> completionSource = this.completionSource;
        if (!token.isCancellationRequested()) {
            try {
                T result;
                try {
                    // RunnerCleanup clears initialized when the last user leaves, so the enabled
                    // flag is read again after each release.
                    if (!runner.initialized.get()) {
                        FaceDetectorImpl2 detector = (FaceDetectorImpl2) runner;
                        synchronized (detector) {
                            detector.enabled = detector.detector.isEnabled();
                        }
                        runner.initialized.set(true);
                    }
                    // Checked again after setup so that a cancel requested in the meantime skips
                    // the call.
                    if (token.isCancellationRequested()) {
                        cancellationSource.cancel();
                        return;
                    }
                    result = callable.call();
                } catch (RuntimeException e) {
                    throw new MlKitException("Internal error has occurred when executing ML Kit tasks", e);
                }
                if (token.isCancellationRequested()) {
                    cancellationSource.cancel();
                } else {
                    completionSource.setResult(result);
                }
            } catch (Exception exception) {
                // A failure that arrives after cancellation ends the task as cancelled, not as an
                // error.
                if (!token.isCancellationRequested()) {
                    completionSource.setException(exception);
                    return;
                }
                cancellationSource.cancel();
            }
        } else {
            cancellationSource.cancel();
        }
    }
}
