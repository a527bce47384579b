package enums;

/**
 * Hashing for enum values that are kept as plain int codes (for example a backoff policy of 1 or
 * 2): the code itself is the hash, so equal codes hash alike.
 */
public final class IntEnums {
    private IntEnums() {
    }

    public static int hashOf(int value) {
        return value;
    }
}
