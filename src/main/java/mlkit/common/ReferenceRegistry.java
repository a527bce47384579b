/*
 * Shared ReferenceQueue and synchronized set that RunnableReferences register in and
 * ReferenceCleaner drains.
 */
package mlkit.common;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ReferenceRegistry {
  public final ReferenceQueue referenceQueue = new ReferenceQueue();
  public final Set references = Collections.synchronizedSet(new HashSet());
}
