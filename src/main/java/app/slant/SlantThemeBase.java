/*
 * Base class for numbered slant layouts that stores the theme index read by each subclass's
 * layout(). An index at or above the theme count is logged as an error but is still stored.
 */
package app.slant;

import android.util.Log;

import collage.FreeCollagePiece;

public abstract class SlantThemeBase extends FreeCollagePiece {
    public int theme;

    public abstract int getThemeCount();

    public SlantThemeBase(int i) {
        if (i >= getThemeCount()) {
            Log.e("NumberSlantLayout", new StringBuilder("NumberSlantLayout: the most theme count is ")
                    .append(getThemeCount()).append(" ,you should let theme from 0 to ").append(getThemeCount() - 1).append(" .")
                    .toString());
        }
        this.theme = i;
    }
}
