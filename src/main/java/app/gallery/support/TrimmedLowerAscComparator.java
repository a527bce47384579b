/*
 * Orders ImageItem objects by name after lowercasing and trimming, so " apple" and "Apple "
 * compare equal and precede "banana".
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class TrimmedLowerAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem first = (ImageItem) obj;
        ImageItem second = (ImageItem) obj2;
        return first.name.toLowerCase().trim().compareTo(second.name.toLowerCase().trim());
    }
}
