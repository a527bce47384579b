/*
 * Orders ImageItem objects by dateModified in ascending order; it gives the same result as
 * DateAscLongComparator for every pair.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateModifiedAscComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return Long.compare(firstItem.dateModified, secondItem.dateModified);
   }
}
