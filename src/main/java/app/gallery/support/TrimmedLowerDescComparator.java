/*
 * Orders ImageItem objects by name Z to A after lowercasing and trimming both, so surrounding
 * spaces do not affect the order.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class TrimmedLowerDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem first = (ImageItem) obj;
        ImageItem second = (ImageItem) obj2;
        return second.name.toLowerCase().trim().compareTo(first.name.toLowerCase().trim());
    }
}
