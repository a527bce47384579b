/*
 * Five-cell layouts, indexed by theme: each entry's counts sum to 5, e.g. "R1,3,1" gives one cell,
 * a row of three, then one.
 */
package straight;

public final class ThemeFive extends StraightThemeBase {
    public static final String[] THEMES = {"R2,3", "R3,2", "C2,3", "C3,2", "R1,4", "R4,1", "C1,4", "C4,1", "R1,1,1,1,1", "C1,1,1,1,1", "R1,2,2", "R2,1,2", "R2,2,1", "C1,2,2", "C2,1,2", "C2,2,1", "R1,3,1"};

    public ThemeFive(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
