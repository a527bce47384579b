/*
 * Puts the most recently modified ImageItem first; items with the same dateModified return 0 and
 * are treated as equal.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedDescComparatorD implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem first = (ImageItem) obj;
        ImageItem second = (ImageItem) obj2;
        return Long.compare(second.dateModified, first.dateModified);
    }
}
