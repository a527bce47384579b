/*
 * Compares ImageItem objects by their long dateModified field; arguments of any other type fail
 * with ClassCastException.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

/**
 * Oldest first by dateModified.
 */
public final class DateAscComparator2 implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem it1 = (ImageItem) obj;
        ImageItem it2 = (ImageItem) obj2;

        long one = it1.dateModified;
        long other = it2.dateModified;

        // Equal timestamps compare as 0; 100 against 200 returns -1.
        return Long.compare(one, other);

    }

}
