/*
 * Orders ImageItem objects by bucketName from Z to A ignoring case by swapping the operands, so
 * "zoo" precedes "Apple".
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ImageItem folderInfo = (ImageItem) obj;
        ImageItem folderInfo2 = (ImageItem) obj2;
        return folderInfo2.bucketName.compareToIgnoreCase(folderInfo.bucketName);
    }
}
