/*
 * Orders ImageItem objects by size ascending, smallest first; other argument types fail the cast.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class SizeAscComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem it1 = (ImageItem) obj;
        ImageItem it2 = (ImageItem) obj2;

        long one = it1.size;
        long other = it2.size;

        // Long.compare gives -1, 0 or 1 with no subtraction overflow.
        return Long.compare(one, other);
    }
}
