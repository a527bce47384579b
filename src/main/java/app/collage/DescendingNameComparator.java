/*
 * Sorts ImageItem objects Z to A by lowercased, trimmed bucketName, by swapping the two operands
 * of compareTo.
 */
package app.collage;

import java.util.Comparator;

import app.model.ImageItem;

public final class DescendingNameComparator implements  Comparator {
  public DescendingNameComparator() {
  }

  @Override
  public int compare(Object obj, Object obj2) {
      return ((ImageItem) obj2).bucketName.toLowerCase().trim().compareTo(((ImageItem) obj).bucketName.toLowerCase().trim());
  }
}
