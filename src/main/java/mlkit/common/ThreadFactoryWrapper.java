package mlkit.common;

import java.util.concurrent.ThreadFactory;

/**
 * Level of indirection for thread's trampolining so each thread can know when it needs to not
 * schedule new task.
 */
public final class ThreadFactoryWrapper implements ThreadFactory {
  public final ThreadFactory delegate;

  public ThreadFactoryWrapper(ThreadFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    // Every thread sets up its trampoline deque before it runs the given runnable.
    return this.delegate.newThread(new TrampolineInit(runnable));
  }
}
