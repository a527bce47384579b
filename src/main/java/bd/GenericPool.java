package bd;

import java.util.ArrayDeque;

/**
 * A pool of reusable objects: recycled items are handed out again by obtain, which gives null when
 * the pool is empty.
 */
public class GenericPool<T> {
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public synchronized T obtain() {
        return items.poll();
    }

    public synchronized void recycle(T item) {
        if (item != null) {
            items.push(item);
        }
    }
}
