/*
 * Callback that accepts a Message carrying values of type T.
 */
package app.callbacks;

public interface Receiver<T> {

    void receive(Message<T> message);

}
