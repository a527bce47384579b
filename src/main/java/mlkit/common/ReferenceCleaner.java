/*
 * Cleanup loop that waits for phantom-reachable RunnableReferences on a ReferenceQueue and runs
 * each one's cleanup once, until the tracked set is empty.
 */
package mlkit.common;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Referenced Cleaner type. */
public final class ReferenceCleaner implements Runnable {
    public final ReferenceQueue queue;
    public final Set references;

    @Override
    final public void run() {
        ReferenceQueue queue = this.queue;
        Set references = this.references;

        while (!references.isEmpty()) {
            try {
                // remove() blocks until the garbage collector enqueues a reference; interruption
                // is ignored and the loop keeps waiting.
                RunnableReference reference = (RunnableReference) queue.remove();
                Set reference_references = reference.references;
                // Cleanup runs only when removal from the set succeeds, which keeps it from
                // running twice.
                if (reference_references.remove(reference)) {
                    reference.clear();
                    Runnable reference_cleanup = reference.cleanup;
                    reference_cleanup.run();
                }
            } catch (InterruptedException ignored) {
            }
        }

    }


    public ReferenceCleaner(ReferenceQueue queue, Set references) {
        this.queue = queue;
        this.references = references;
    }
}
