/*
 * Orders ImageItem objects by dateModified in descending order; it gives the same result as
 * DateDescLongComparator for every pair.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedDescComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return Long.compare(secondItem.dateModified, firstItem.dateModified);
   }
}
