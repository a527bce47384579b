/*
 * Orders ImageItem objects by bucket name from A to Z, ignoring case and surrounding spaces; any
 * argument that is not an ImageItem throws ClassCastException.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameAscComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      // Lowercasing and trimming first means " Camera" and "camera" compare as equal (0).
      return firstItem.bucketName.toLowerCase().trim().compareTo(secondItem.bucketName.toLowerCase().trim());
   }
}
