/*
 * Three-cell layouts: three equal bands, or one band beside a band split in two.
 */
package straight;

public final class ThemeThree extends StraightThemeBase {
    public static final String[] THEMES = {"R1,1,1", "C1,1,1", "R1,2", "R2,1", "C1,2", "C2,1"};

    public ThemeThree(int theme) {
        super(theme);
    }

    @Override
    public String[] getThemes() {
        return THEMES;
    }
}
