/*
 * Provider type whose nested Handler receives a Supplier through notifyHasInstance.
 */
package util.function;

public interface Provider<T> {

    interface Handler<T> {
        void notifyHasInstance(Supplier<T> supplier);
    }
}
