/*
 * Sorts ImageItems by size in ascending order through Long.compare, which avoids overflow from
 * subtracting large sizes.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class ModifiedDateAscComparatorTwo implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;

        return Long.compare(first.size, second.size);
    }
}
