package mlkit.common;

import android.content.Context;

import java.util.UUID;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/** MlKitInstanceId will generate a random id string if one doesn't exist yet. */
public final class MlKitInstanceId {

    public final Context context;

    public MlKitInstanceId(Context context) {
        this.context = context;
    }

    /**
     * Registration for this type. The factory builds it from the Context in scope.
     */
    public static final Component<?> COMPONENT;

    static {
        Component.Builder builder = Component.builder(MlKitInstanceId.class);
        builder.add(Dependency.required(MlKitContext.class));
        builder.add(Dependency.required(Context.class));
        builder.factory(ContextComponentFactory.INSTANCE);
        COMPONENT = builder.build();
    }

    /**
     * Gets the stored instance id, creating and storing a new one if none exists.
     */
    public final synchronized String getInstanceId() {
        // Synchronized so two first calls on this object cannot each generate and store a
        // different id.
        String value = this.context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE).getString("ml_sdk_instance_id", null);
        if (value != null) {
            return value;
        } else {
            String instanceId = UUID.randomUUID().toString();
            // apply() writes asynchronously. The new id is returned at once, without waiting for
            // the write to finish.
            this.context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE).edit().putString("ml_sdk_instance_id", instanceId).apply();
            return instanceId;
        }
    }
}
