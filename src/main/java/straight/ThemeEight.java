/*
 * Eight-cell layouts: each entry's counts sum to 8, e.g. "R2,4,2" gives rows of 2, 4 and 2 cells.
 */
package straight;

public final class ThemeEight extends StraightThemeBase {
    public static final String[] THEMES = {"R4,4", "C4,4", "R2,2,2,2", "C2,2,2,2", "R3,2,3", "C3,2,3", "R2,3,3", "R3,3,2", "C2,3,3", "C3,3,2", "R2,4,2"};

    public ThemeEight(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
