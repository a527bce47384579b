/*
 * Orders image items by size, smallest first, using Long.compare.
 */
package app.collage.listeners;

import java.util.Comparator;

public final class ItemTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(((app.model.ImageItem) o1).size, ((app.model.ImageItem) o2).size);
    }
}
