/*
 * Orders ImageItems A to Z by bucketName, ignoring case and surrounding whitespace through
 * lowercase and trim; a null bucketName throws.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameAscComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        final ImageItem first = (ImageItem) o;
        final ImageItem second = (ImageItem) o1;

        return first.bucketName.toLowerCase().trim().compareTo(second.bucketName.toLowerCase().trim());
    }
}
