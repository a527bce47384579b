package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

/**
 * Orders items by size, largest first, by swapping the arguments.
 */
public final class SizeDescComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ImageItem firstItem = (ImageItem)first;
      ImageItem secondItem = (ImageItem)second;
      return Long.compare(secondItem.size, firstItem.size);
   }
}
