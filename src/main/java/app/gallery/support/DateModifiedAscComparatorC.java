/*
 * Orders ImageItem objects by increasing dateModified; equal timestamps return 0, and any argument
 * that is not an ImageItem throws ClassCastException.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedAscComparatorC implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem imageInfo = (ImageItem) obj;
        ImageItem imageInfo2 = (ImageItem) obj2;
        return Long.compare(imageInfo.dateModified, imageInfo2.dateModified);
    }
}
