/*
 * Orders ImageItem objects by size, smallest first; Long.compare returns -1, 0 or 1 without the
 * overflow risk of subtracting.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class SizeAscComparatorA implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem imageInfo = (ImageItem) obj;
        ImageItem imageInfo2 = (ImageItem) obj2;
        return Long.compare(imageInfo.size, imageInfo2.size);
    }
}
