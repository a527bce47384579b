/*
 * Sorts ImageItem objects by bucketName ascending with case ignored, so "Camera" and "camera"
 * return 0 and "Album" precedes both.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameAscComparatorB implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem folderInfo = (ImageItem) obj;
        ImageItem folderInfo2 = (ImageItem) obj2;
        return folderInfo.bucketName.compareToIgnoreCase(folderInfo2.bucketName);
    }
}
