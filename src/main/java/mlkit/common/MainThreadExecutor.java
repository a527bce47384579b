package mlkit.common;

import java.util.concurrent.Executor;

/** Executor that runs tasks in mlkit MainHandler. */
public enum MainThreadExecutor implements Executor {
    INSTANCE;

    /**
     * Execute to run this task on queue.
     *
     * @param command run command.
     */
    @Override
    public final void execute(Runnable command) {
        // Runs on the shared "MLHandler" background thread, not on the Android main thread.
        MainHandler.getInstance().handler.post(command);
    }
}
