/*
 * Holds a 16-slot Object array with size and index counters.
 */
package app.quotes;

public final class ObjectBuffer {
    public Object buffer = new Object[16];
    public int size;

    public int index;
}
