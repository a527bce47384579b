// Stand-in for ML Kit's com.google.mlkit.vision.face.internal.FaceDetectorImpl (ML Kit is not
// served): the face detector client. It keeps the detection task (the app's FaceDetectorImpl2) in
// use while it is open, the executor detections run on, and the token that cancels them.
package com.google.mlkit.vision.face.internal;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.face.detect.FaceDetectorImpl2;

public class FaceDetectorImpl {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final FaceDetectorImpl2 task;
    public final Executor executor;
    public final FaceDetectorOptions options;
    public final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();

    public FaceDetectorImpl(FaceDetectorImpl2 task, Executor executor, FaceDetectorOptions options) {
        this.task = task;
        this.executor = executor;
        this.options = options;
        // Pins the task: TaskRunner.schedule only runs work while at least one user holds it.
        task.activeCount.incrementAndGet();
    }
}
