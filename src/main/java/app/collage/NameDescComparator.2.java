/*
 * Orders ImageItem objects by name descending, ignoring case and surrounding whitespace.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class NameDescComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem img = (ImageItem) obj;
        ImageItem img2 = (ImageItem) obj2;

        String one = img.name;
        String other = img2.name;
        // Swapping the operands reverses the order, so "zebra" comes before "Apple".
        return  other.toLowerCase().trim().compareTo(one.toLowerCase().trim());

    }
}
