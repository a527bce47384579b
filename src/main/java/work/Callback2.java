package work;

/**
 * Receives a single result of type {@code T}.
 */

public interface Callback2<T> {
    /**
     * Invoked with the delivered result; nothing is returned to the sender.
     */
    void onResult(T result);
}
