/*
 * Orders ImageItems by dateModified, newest first; swapping the arguments to Long.compare reverses
 * the order. Non-ImageItem arguments throw ClassCastException.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class AddedDateDescAltComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;
        return Long.compare(second.dateModified, first.dateModified);
    }
}
