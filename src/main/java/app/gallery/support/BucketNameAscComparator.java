/*
 * Orders ImageItem objects by bucketName from A to Z ignoring case, so "beach" comes before
 * "Cats"; a null bucketName throws.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem folderInfo = (ImageItem) obj;
        ImageItem folderInfo2 = (ImageItem) obj2;
        return folderInfo.bucketName.compareToIgnoreCase(folderInfo2.bucketName);
    }
}
