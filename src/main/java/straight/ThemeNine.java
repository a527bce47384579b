/*
 * Nine-cell layouts: each entry's counts sum to 9, e.g. "C2,3,4" gives columns of 2, 3 and 4
 * cells.
 */
package straight;

public final class ThemeNine extends StraightThemeBase {
    public static final String[] THEMES = {"R3,3,3", "R4,1,4", "C4,1,4", "R2,3,4", "R4,3,2", "C2,3,4", "C4,3,2", "R2,2,2,3"};

    public ThemeNine(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
