/*
 * Orders image items by size, largest first, by swapping the operands.
 */
package app.collage.listeners;

import java.util.Comparator;

public final class ItemTimeDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(((app.model.ImageItem) o2).size,((app.model.ImageItem) o1).size );
    }
}
