/*
 * Gives every grid position a span of one, so each cell takes exactly one column.
 */
package app.collage;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    SingleSpanLookup() {
    }
    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
