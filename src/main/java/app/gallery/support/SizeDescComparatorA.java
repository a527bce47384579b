/*
 * Orders ImageItem objects largest first by comparing the second item's size to the first's,
 * reversing ascending order.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class SizeDescComparatorA implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem first = (ImageItem) obj;
        ImageItem second = (ImageItem) obj2;
        return Long.compare(second.size, first.size);
    }
}
