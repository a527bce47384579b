/*
 * A process-wide concurrent map from string names to objects; ConcurrentHashMap rejects null keys
 * and null values.
 */
package app.key;

import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  public static final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

}
