/*
 * Orders ImageItem objects from smallest to largest size; equal sizes return 0 and non-ImageItem
 * arguments throw ClassCastException.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class SizeAscComparatorC implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o1.size, o2.size);
    }
}
