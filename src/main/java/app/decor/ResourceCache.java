package app.decor;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Fixes the generic type to a map from String keys to LabeledScore values.
 */
public final class ResourceCache extends TypeToken<HashMap<String, LabeledScore>> {
}
