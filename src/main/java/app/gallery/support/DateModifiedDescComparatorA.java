/*
 * Orders ImageItem objects newest first by comparing the second item's dateModified against the
 * first's, reversing the natural long order.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedDescComparatorA implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem first = (ImageItem) obj;
        ImageItem second = (ImageItem) obj2;
        return Long.compare(second.dateModified, first.dateModified);
    }
}
