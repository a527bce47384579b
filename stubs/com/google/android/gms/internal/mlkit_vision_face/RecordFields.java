// Part of the stand-in for ML Kit face detection's telemetry internals (ML Kit is not served):
// common base of its record builders: named values kept in order, printed as "{name=value, ...}".
package com.google.android.gms.internal.mlkit_vision_face;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RecordFields {
    protected final Map<String, Object> fields = new LinkedHashMap<>();

    protected final void put(String name, Object value) {
        fields.put(name, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
