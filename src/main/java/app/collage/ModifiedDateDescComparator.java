/*
 * Orders ImageItems by size, largest first, by passing the second item's size first to
 * Long.compare.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class ModifiedDateDescComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;
        return Long.compare(second.size, first.size);
    }
}
