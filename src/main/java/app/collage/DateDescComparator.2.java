/*
 * Orders ImageItem objects newest first by dateModified.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class DateDescComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        long one = ((ImageItem) obj).dateModified;
        long other = ((ImageItem) obj2).dateModified;

        // Passing other first reverses the order: 200 sorts before 100.
        return Long.compare(other, one);
    }

}
