/*
 * Picks the collage pieces for one of four slant themes, using the theme index stored by
 * SlantThemeBase.
 */
package app.slant;

public final class FourThemeSlant extends SlantThemeBase {
    @Override
    public final void layout() {
        int i = this.theme;
        if (i != 0) {
            if (i != 1) {
                // Theme 2 uses the 0.56/0.44 split in both directions, theme 3 adds pieces 0, 1
                // and 2, and values outside 0–3 add nothing.
                if (i == 2) {
                    addRatioPiece(0.56f, 0.44f, 0.56f, 0.44f, 0);
                    return;
                } else if (i != 3) {
                    return;
                } else {
                    addPieces(0, 1, 2);
                    return;
                }
            }
        }
        // themes 0 and 1 share one piece and differ only in its second argument
        addPiece(0, i == 0 ? 1 : 2, 0.56f, 0.44f);
    }

    @Override
    public final int getThemeCount() {
        return 4;
    }

    public FourThemeSlant(int i) {
        super(i);
    }
}
