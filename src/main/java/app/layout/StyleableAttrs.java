package app.layout;

import java.util.ArrayList;

import app.slant.FourThemeSlant;
import app.slant.SixThemeSlant;
import app.slant.SlantThemeBase;
import app.slant.TwoThemeSlant;

/**
 * The slant collage layouts for a number of photos, every theme of the matching group.
 */
public final class StyleableAttrs {

    /** 1 photo: the four one-line themes; 2: the two-piece themes; 3: the three-piece themes; else none. */
    public static ArrayList<SlantThemeBase> createItems(int count) {
        ArrayList<SlantThemeBase> items = new ArrayList<>();
        switch (count) {
            case 1:
                for (int i = 0; i < 4; i++) {
                    items.add(new FourThemeSlant(i));
                }
                break;
            case 2:
                for (int i = 0; i < 2; i++) {
                    items.add(new TwoThemeSlant(i));
                }
                break;
            case 3:
                for (int i = 0; i < 6; i++) {
                    items.add(new SixThemeSlant(i));
                }
                break;
            default:
                break;
        }
        return items;
    }
}
