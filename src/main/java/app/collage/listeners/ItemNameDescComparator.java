/*
 * Orders image items by bucketName, descending and ignoring case, by swapping the operands.
 */
package app.collage.listeners;

import java.util.Comparator;

public final class ItemNameDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return ((app.model.ImageItem) o2).bucketName.compareToIgnoreCase(((app.model.ImageItem) o1).bucketName);
    }
}
