/*
 * Two-cell layouts: one line halfway, or with "/0.33" or "/0.67" placed at that ratio of the side.
 */
package straight;

public final class ThemeTwo extends StraightThemeBase {
    public static final String[] THEMES = {"R1,1", "C1,1", "R1,1/0.33", "R1,1/0.67", "C1,1/0.33", "C1,1/0.67"};

    public ThemeTwo(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
