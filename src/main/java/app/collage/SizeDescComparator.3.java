/*
 * Orders ImageItem objects by size descending, largest first.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class SizeDescComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        long one = ((ImageItem) obj).size;
        long other = ((ImageItem) obj2).size;

        // Operands are swapped, so size 500 sorts before 20.
        return Long.compare(other, one);
    }
}
