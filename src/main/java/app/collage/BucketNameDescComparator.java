/*
 * Orders ImageItem objects by bucket name from Z to A, ignoring case and surrounding spaces; any
 * argument that is not an ImageItem throws ClassCastException.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class BucketNameDescComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      // The operands are swapped relative to the ascending form, which reverses the sign of every
      // result.
      return secondItem.bucketName.toLowerCase().trim().compareTo(firstItem.bucketName.toLowerCase().trim());
   }
}
