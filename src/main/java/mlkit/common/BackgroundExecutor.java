package mlkit.common;

import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background executor of ML Kit tasks: a small pool whose threads each carry a trampoline
 * deque (set by TrampolineInit). A task handed in from one of those threads is queued on that
 * thread's deque by TrampolineRunnable and runs after the current one, instead of recursing.
 */
public final class BackgroundExecutor implements Executor {
    public static final ThreadLocal<Deque<Runnable>> localDeque = new ThreadLocal<>();
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public final ThreadPoolExecutor pool;

    private BackgroundExecutor() {
        int threads = Math.max(1, Runtime.getRuntime().availableProcessors());
        ThreadFactory daemonFactory = runnable -> {
            Thread thread = new Thread(runnable, "MlKitBackground");
            thread.setDaemon(true);
            return thread;
        };
        pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new ThreadFactoryWrapper(daemonFactory));
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        if (localDeque.get() != null) {
            new TrampolineRunnable(runnable).run();
        } else {
            pool.execute(runnable);
        }
    }
}
