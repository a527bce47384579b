/*
 * Orders image items by dateModified in ascending order. Long.compare avoids the overflow that
 * subtraction could cause.
 */
package app.collage.listeners;

import java.util.Comparator;

public final class ItemNumberComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(((app.model.ImageItem) o1).dateModified, ((app.model.ImageItem) o2).dateModified);
    }
}
