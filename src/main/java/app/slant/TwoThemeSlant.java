/*
 * Adds one 0.56/0.44 piece whose second argument is 1 for theme 0 and 2 for theme 1; any other
 * theme adds nothing.
 */
package app.slant;

public final class TwoThemeSlant extends SlantThemeBase {
    @Override
    public final void layout() {
        int i = this.theme;
        if (i != 0) {
            if (i != 1) {
                return;
            }
        }
        addPiece(0, i == 0 ? 1 : 2, 0.56f, 0.44f);
    }

    @Override
    public final int getThemeCount() {
        return 2;
    }

    public TwoThemeSlant(int i) {
        super(i);
    }
}
