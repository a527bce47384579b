/*
 * Orders ImageItem entries by their size field, with the largest first.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class FolderModifiedComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    ImageItem f1 = (ImageItem)o1;
    ImageItem f2 = (ImageItem)o2;
    // Arguments are swapped to give descending order, and Long.compare avoids the overflow a
    // subtraction could hit.
    return Long.compare(f2.size, f1.size);
  }
}
