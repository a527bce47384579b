/*
 * Sorts ImageItem objects A to Z by bucketName, compared after lowercasing and trimming, so letter
 * case and edge spaces don't change the order.
 */
package app.collage;

import java.util.Comparator;

import app.model.ImageItem;

public final class AscendingNameComparator implements  Comparator {
  public AscendingNameComparator() {
  }

  @Override
  public int compare(Object obj, Object obj2) {
      return ((ImageItem) obj).bucketName.toLowerCase().trim().compareTo(((ImageItem) obj2).bucketName.toLowerCase().trim());
  }
}
