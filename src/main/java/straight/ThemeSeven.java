/*
 * Seven-cell layouts: each entry's counts sum to 7, e.g. "R3,1,3" gives rows of 3, 1 and 3 cells.
 */
package straight;

public final class ThemeSeven extends StraightThemeBase {
    public static final String[] THEMES = {"R3,4", "R4,3", "C3,4", "C4,3", "R2,3,2", "C2,3,2", "R3,1,3", "C3,1,3", "R2,2,3"};

    public ThemeSeven(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
