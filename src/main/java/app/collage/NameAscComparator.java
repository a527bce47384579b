/*
 * Sorts ImageItems by bucketName case-insensitively in reverse, so "b" comes before "a".
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class NameAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((ImageItem) obj2).bucketName.compareToIgnoreCase(((ImageItem) obj).bucketName);
    }
}
