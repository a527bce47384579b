/*
 * Phantom reference to a ReferenceRegistry that carries the set it belongs to and a cleanup
 * action, always the no-op runnable.
 */
package mlkit.common;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Runnable Reference type. */
public final class RunnableReference extends PhantomReference {
  public final Set references;
  public final Runnable cleanup;

    public RunnableReference(ReferenceRegistry referent, ReferenceQueue referenceQueue, Set set) {
        super(referent, referenceQueue);
        this.references = set;
        this.cleanup = NoOpRunnable.INSTANCE;
    }
}
