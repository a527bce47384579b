/*
 * Six theme strings for StraightThemeBase; "R3,3,3", for instance, cuts three rows of three cells
 * each.
 */
package straight;

public final class ThemeOne extends StraightThemeBase {
    public static final String[] THEMES = {"R1,1", "C1,1", "R2,2", "R3,3", "C3,3", "R3,3,3"};

    public ThemeOne(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
