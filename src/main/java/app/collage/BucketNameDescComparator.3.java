/*
 * Orders ImageItem objects by bucketName descending, ignoring case and surrounding whitespace.
 */
package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

public final class BucketNameDescComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        ImageItem img = (ImageItem) obj;
        ImageItem img2 = (ImageItem) obj2;

        String one = img.bucketName;
        String other = img2.bucketName;

        // Swapping the operands reverses the ascending order, so "zoo" precedes " Art".
        return  other.toLowerCase().trim().compareTo(one.toLowerCase().trim());

    }
}
