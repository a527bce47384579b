/*
 * Sorts ImageItem objects by descending size: sizes 10 and 20 return a positive value, so 20 comes
 * first.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class SizeDescComparatorB implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o2.size, o1.size);
    }
}
