/*
 * Orders image items by bucketName, ascending and ignoring case. A null bucketName throws.
 */
package app.collage.listeners;

import java.util.Comparator;

public final class ItemNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return ((app.model.ImageItem) o1).bucketName.compareToIgnoreCase(((app.model.ImageItem) o2).bucketName);
    }
}
