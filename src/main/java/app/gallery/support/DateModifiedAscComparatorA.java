/*
 * Orders ImageItem objects by dateModified, oldest first; Long.compare avoids the overflow a
 * subtraction of two longs could cause.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedAscComparatorA implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o1.dateModified, o2.dateModified);
    }
}
