/*
 * Orders ImageItems Z to A by bucketName, lowercased and trimmed before comparing, by comparing
 * the second name with the first.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameDescComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;

        return second.bucketName.toLowerCase().trim().compareTo(first.bucketName.toLowerCase().trim());
    }
}
