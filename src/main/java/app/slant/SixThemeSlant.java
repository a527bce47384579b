/*
 * Builds the pieces for six slant themes; each valid theme adds two pieces through addPiece, using
 * 0.5/0.5 or 0.56/0.44 splits.
 */
package app.slant;

public final class SixThemeSlant extends SlantThemeBase {
    @Override
    public final void layout() {
        int i = this.theme;
        if (i != 0) {
            if (i == 1) {
                addPiece(0, 1, 0.5f, 0.5f);
                addPiece(1, 2, 0.56f, 0.44f);
                return;
            } else if (i == 2) {
                addPiece(0, 2, 0.5f, 0.5f);
                addPiece(0, 1, 0.56f, 0.44f);
                return;
            } else if (i == 3) {
                addPiece(0, 2, 0.5f, 0.5f);
                addPiece(1, 1, 0.56f, 0.44f);
                return;
            } else if (i != 4) {
                // Values outside 0–5 return without adding any pieces.
                if (i != 5) {
                    return;
                }
                addPiece(0, 2, 0.56f, 0.44f);
                addPiece(1, 1, 0.44f, 0.56f);
                return;
            } else {
                addPiece(0, 1, 0.44f, 0.56f);
            }
        } else {
            addPiece(0, 1, 0.5f, 0.5f);
        }
        // Only themes 0 and 4 reach this shared second piece; theme 4, for example, adds
        // (0,1,0.44,0.56) and then (0,2,0.56,0.44).
        addPiece(0, 2, 0.56f, 0.44f);
    }

    @Override
    public final int getThemeCount() {
        return 6;
    }

    public SixThemeSlant(int i) {
        super(i);
    }
}
