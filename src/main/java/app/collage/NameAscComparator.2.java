/*
 * Orders ImageItems A to Z by name, lowercased and trimmed before a plain string compare; a null
 * name throws.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class NameAscComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;

        return first.name.toLowerCase().trim().compareTo(second.name.toLowerCase().trim());
    }
}
