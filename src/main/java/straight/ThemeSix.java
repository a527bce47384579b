/*
 * Six-cell layouts: each entry's counts sum to 6, e.g. "C1,2,3" gives columns of 1, 2 and 3 cells.
 */
package straight;

public final class ThemeSix extends StraightThemeBase {
    public static final String[] THEMES = {"R3,3", "C3,3", "R2,2,2", "C2,2,2", "R1,2,3", "R3,2,1", "C1,2,3", "C3,2,1", "R2,4", "R4,2", "C2,4", "C4,2"};

    public ThemeSix(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
