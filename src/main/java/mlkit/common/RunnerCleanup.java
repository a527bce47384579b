/*
 * Release step for a task runner: each run drops one active user and completes the given
 * TaskCompletionSource with null.
 */
package mlkit.common;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzkw;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.face.detect.FaceDetectorImpl2;

/**
 * RunnerCleanup cleans up models.
 */
public final class RunnerCleanup implements Runnable {
    public final TaskRunner runner;
    public final TaskCompletionSource completionSource;

    public RunnerCleanup(ModelTaskRunner runner, TaskCompletionSource completionSource) {
        this.runner = runner;
        this.completionSource = completionSource;
    }

    /**
     * Releases the models once no active users remain.
     */
    @Override
    public final void run() {
        TaskRunner runner = this.runner;
        TaskCompletionSource compositTcs = this.completionSource;
        int decrementAndGet = runner.activeCount.decrementAndGet();
        Preconditions.checkState(decrementAndGet >= 0);
        // Only the last user releases. With two users the count goes from 2 to 1 and nothing is
        // freed; going from 1 to 0 releases the detector, resets firstDetection and clears
        // initialized, so CallableTask reads the enabled state again next time.
        if (decrementAndGet == 0) {
            FaceDetectorImpl2 detector = (FaceDetectorImpl2) runner;
            synchronized (detector) {
                detector.detector.release();
                FaceDetectorImpl2.firstDetection.set(true);
            }
            runner.initialized.set(false);
        }
        zzkw.zza();
        compositTcs.setResult(null);
    }
}
