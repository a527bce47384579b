/*
 * Sorts File objects newest first by comparing their lastModified times with the operands
 * reversed.
 */
package app.collage;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements  Comparator{
  @Override
  public int compare(Object obj, Object obj2) {
      return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
  }
}
