/*
 * Sorts ImageItem objects by ascending size: sizes 10 and 20 return a negative value, so 10 comes
 * first.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class SizeAscComparatorB implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o1.size, o2.size);
    }
}
