/*
 * Orders ImageItem objects by dateModified descending, newest first.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class DateDescComparator2 implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem img = (ImageItem) obj;
        ImageItem img2 = (ImageItem) obj2;

        long one = img.dateModified;
        long other = img2.dateModified;

        // Operands are swapped for descending order: timestamp 200 precedes 100.
        return Long.compare(other, one);

    }

}
