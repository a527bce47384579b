/*
 * Gives a null list entry the full width of a three-column grid and every other entry one column.
 * Any failure while reading the list, such as a position out of range, falls back to one column.
 */
package app.collage;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;

public final class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  public final ArrayList photos;

  public PhotoSpanSizeLookup(ArrayList photos) {
    this.photos = photos;
  }

  @Override
  public final int getSpanSize(int position) {
    byte spanSize;
    try {
      Object item = photos.get(position);
      spanSize = 1;
      if(item == null) {
        spanSize = 3;
      }
    } catch (Exception e) {
      e.printStackTrace();
      spanSize = 1;
    }

    return spanSize;
  }
}
