/*
 * Orders ImageItem objects by their name field from Z to A, ignoring case and surrounding spaces,
 * by swapping the compared operands.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class FolderDescComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return secondItem.name.toLowerCase().trim().compareTo(firstItem.name.toLowerCase().trim());
   }
}
