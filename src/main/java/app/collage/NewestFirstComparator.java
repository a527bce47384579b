/*
 * Orders File objects by last-modified time, most recent first, by comparing the second argument's
 * time against the first's.
 */
package app.collage;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Sort newest first
        long l1 = ((File) o2).lastModified();
        long l2 = ((File) o1).lastModified();
        return Long.compare(l1, l2);
    }
}
