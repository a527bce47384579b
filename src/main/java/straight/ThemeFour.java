/*
 * Four-cell layouts: each entry's counts sum to 4, e.g. "R1,2,1" stacks rows of 1, 2 and 1 cells.
 */
package straight;

public final class ThemeFour extends StraightThemeBase {
    public static final String[] THEMES = {"R2,2", "R1,1,1,1", "C1,1,1,1", "R1,3", "R3,1", "C1,3", "C3,1", "R1,2,1"};

    public ThemeFour(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
