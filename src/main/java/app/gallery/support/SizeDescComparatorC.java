/*
 * Puts the largest ImageItem first, using Long.compare with swapped operands; items of equal size
 * return 0.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class SizeDescComparatorC implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o2.size, o1.size);
    }
}
