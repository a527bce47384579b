/*
 * Orders ImageItem entries alphabetically by bucketName, ignoring case.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class FolderNameComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    ImageItem f1 = (ImageItem)o1;
    ImageItem f2 = (ImageItem)o2;
    // A null bucketName on the first item throws a NullPointerException here.
    return f1.bucketName.compareToIgnoreCase(f2.bucketName);
  }
}
