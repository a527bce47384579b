package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

/**
 * Orders items by size, smallest first, using Long.compare.
 */
public final class SizeAscLongComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return Long.compare(firstItem.size, secondItem.size);
   }
}
