/*
 * Contract for handing a Receiver to an Executor, with a replaceable Transport.
 */
package app.callbacks;

import java.util.concurrent.Executor;

import transport.Transport;

public interface Dispatcher {

    void submit(Executor executor, Receiver receiver);

    void setTransport(Transport transport);

}
