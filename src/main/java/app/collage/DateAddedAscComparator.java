/*
 * Orders ImageItems by dateModified, oldest first; Long.compare returns only the sign and cannot
 * overflow like subtraction.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateAddedAscComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;

        return Long.compare(first.dateModified, second.dateModified);
    }
}
