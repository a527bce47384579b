/*
 * Orders ImageItem objects by their dateModified value from newest to oldest by passing the second
 * item first to Long.compare.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateDescLongComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return Long.compare(secondItem.dateModified, firstItem.dateModified);
   }
}
