/*
 * Orders ImageItem objects by name ascending, ignoring case and surrounding whitespace; other
 * argument types fail the cast.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class NameAscComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem it1 = (ImageItem) obj;
        ImageItem it2 = (ImageItem) obj2;

        String one = it1.name;
        String other = it2.name;

        // Example: "  Zebra" becomes "zebra", which sorts after "apple"; a null name throws.
        return one.toLowerCase()
                .trim()
                .compareTo(other.toLowerCase()
                        .trim());
    }
}
