package app.decor;

import java.util.HashMap;

/**
 * Fixes the generic type to a map from String keys to CacheEntry values.
 */
public final class ResourceCache extends va.do__2<HashMap<String, CacheEntry>> {
}
