package tools;

/**
 * Turns an editing tool's type (1 crop, 2 brush, 3 text, 4 eraser, 5 filter, 6 emoji, 7 sticker)
 * into its place in that order, counted from 0; -1 for any other type.
 */
public final class ToolIdMapper {

    private ToolIdMapper() {
    }

    public static int ordinal(int type) {
        return type >= 1 && type <= 7 ? type - 1 : -1;
    }
}
