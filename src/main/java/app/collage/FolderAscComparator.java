/*
 * Orders ImageItem objects by their name field from A to Z, ignoring case and surrounding spaces;
 * the name is compared, not the folder path.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class FolderAscComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return firstItem.name.toLowerCase().trim().compareTo(secondItem.name.toLowerCase().trim());
   }
}
