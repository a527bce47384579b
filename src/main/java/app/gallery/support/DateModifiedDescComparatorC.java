/*
 * Orders ImageItem objects by dateModified from newest to oldest, using Long.compare with the
 * operands swapped so no subtraction can overflow.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedDescComparatorC implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem imageInfo = (ImageItem) obj;
        ImageItem second = (ImageItem) obj2;
        return Long.compare(second.dateModified, imageInfo.dateModified);
    }
}
