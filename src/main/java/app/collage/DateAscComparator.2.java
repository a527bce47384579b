/*
 * Orders ImageItem objects by dateModified ascending; other argument types fail the cast.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class DateAscComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem it1 = (ImageItem) obj;
        ImageItem it2 = (ImageItem) obj2;


        long one = it1.dateModified;
        long other = it2.dateModified;


        // Long.compare avoids the overflow a subtraction narrowed to int could cause.
        return Long.compare(one, other);
    }
}
