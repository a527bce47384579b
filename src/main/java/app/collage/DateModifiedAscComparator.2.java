/*
 * Sorts ImageItems oldest first by dateModified with Long.compare; a non-ImageItem argument throws
 * ClassCastException.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedAscComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;
        return Long.compare(first.dateModified, second.dateModified);
    }
}
