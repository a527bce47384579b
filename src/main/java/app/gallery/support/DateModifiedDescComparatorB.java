/*
 * Sorts ImageItem objects by dateModified descending: for 200 and 500 it returns a positive value,
 * placing 500 first.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedDescComparatorB implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem o1 = (ImageItem) obj;
        ImageItem o2 = (ImageItem) obj2;
        return Long.compare(o2.dateModified, o1.dateModified);
    }
}
