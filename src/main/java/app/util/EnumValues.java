package app.util;

/** Compares and hashes status codes held as ints, as equals and hashCode of the value classes do. */
public final class EnumValues {
    private EnumValues() {}

    public static boolean equal(int a, int b) {
        return a == b;
    }

    public static int hash(int value) {
        return value;
    }
}
