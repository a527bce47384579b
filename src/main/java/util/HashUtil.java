package util;

/**
 * One step of a field-by-field hash: adds the string's hash to the running result and multiplies
 * by the factor, e.g. combine("a", 0, 31) = ("a".hashCode() + 0) * 31.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static int combine(String value, int result, int factor) {
        return (value.hashCode() + result) * factor;
    }
}
