/*
 * Shared singleton Receiver whose receive always fails, since throwing null raises a
 * NullPointerException.
 */
package app.messaging;

import app.callbacks.Message;
import app.callbacks.Receiver;

public final class NullReceiver implements Receiver {
    public static final NullReceiver INSTANCE = new NullReceiver();

    @Override
    public final void receive(Message msg) {
        throw null;
    }
}
