/*
 * Orders ImageItem objects by bucketName ascending, ignoring case and surrounding whitespace;
 * arguments of another type fail the cast.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class BucketNameAscComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem it1 = (ImageItem) obj;
        ImageItem it2 = (ImageItem) obj2;

        String one = it1.bucketName;
        String other = it2.bucketName;

        // Example: " Beach" becomes "beach", so it sorts after "art"; a null bucketName throws.
        return one.toLowerCase()
                .trim()
                .compareTo(other.toLowerCase()
                        .trim());
    }
}
