/*
 * Creates each value lazily with the subclass's create method and caches it in a HashMap, all
 * under one lock.
 */
package mlkit.common;

import java.util.HashMap;
import java.util.Map;

abstract public class Cache2<K,V> {
    private final Map<K,V> cache = new HashMap<>();

    public V get(K key) {
        synchronized (cache) {
            // Tests containsKey rather than null, so a null result is cached too.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            V v = create(key);
            cache.put(key, v);
            return v;
        }
    }

public abstract V create(K key);

}
