package straight;

import android.util.Log;

import collage.CollagePiece;

/**
 * A layout of straight lines, picked by theme from the subclass's list. A theme is written as
 * "R2,3" (a row of 2 cells above a row of 3, rows of equal height, cells of equal width), "C2,3"
 * (the same with columns), and "R1,1/0.33" puts the one line at that ratio instead of halfway.
 */
public abstract class StraightThemeBase extends CollagePiece {
    public int theme;

    public abstract String[] getThemes();

    public int getThemeCount() {
        return getThemes().length;
    }

    public StraightThemeBase(int theme) {
        if (theme >= getThemeCount()) {
            Log.e("NumberStraightLayout", "NumberStraightLayout: the most theme count is " + getThemeCount()
                    + " ,you should let theme from 0 to " + (getThemeCount() - 1) + " .");
        }
        this.theme = theme;
    }

    @Override
    public void layout() {
        // other values add no line, leaving one cell
        if (theme < 0 || theme >= getThemeCount()) {
            return;
        }
        String spec = getThemes()[theme];
        boolean rows = spec.charAt(0) == 'R';
        String[] parts = spec.substring(1).split("/");
        String[] counts = parts[0].split(",");
        if (parts.length > 1) {
            float ratio = Float.parseFloat(parts[1]);
            cutLine(0, rows ? HORIZONTAL : VERTICAL, ratio, ratio);
            return;
        }
        int n = counts.length;
        cutGrid(0, rows ? n - 1 : 0, rows ? 0 : n - 1);
        // from the last band back, so the earlier bands keep their positions
        for (int i = n - 1; i >= 0; i--) {
            int cells = Integer.parseInt(counts[i].trim());
            if (cells > 1) {
                cutGrid(i, rows ? 0 : cells - 1, rows ? cells - 1 : 0);
            }
        }
    }
}
