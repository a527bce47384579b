/*
 * Orders ImageItems Z to A by name, comparing the second lowercased, trimmed name with the first.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class NameDescComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;

        return second.name.toLowerCase().trim().compareTo(first.name.toLowerCase().trim());
    }
}
