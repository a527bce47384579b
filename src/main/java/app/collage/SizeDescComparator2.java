/*
 * Orders ImageItem objects by size descending; other argument types fail the cast.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class SizeDescComparator2 implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem img = (ImageItem) obj;
        ImageItem img2 = (ImageItem) obj2;

        long one = img.size;
        long other = img2.size;


        // Comparing other with one reverses the order: 500 precedes 20.
        return Long.compare(other, one);

    }

}
