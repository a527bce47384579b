package util.function;

/**
 * Represents a supplier of results.
 *
 * @param <T> the type of result supplied
 */
public interface Supplier<T> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();
}
