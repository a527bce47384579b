/*
 * Sorts ImageItem objects by dateModified ascending: with values 500 and 200, compare returns a
 * positive number, so 200 goes first.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedAscComparatorB implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o1.dateModified, o2.dateModified);
    }
}
