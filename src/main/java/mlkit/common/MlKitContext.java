/*
 * Process-wide holder of a Firebase ComponentContainer from which components such as the
 * application Context are fetched; LOCK guards the static instance.
 */
package mlkit.common;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.components.ComponentContainer;

public final class MlKitContext {

    public static final Object LOCK = new Object();

    public static MlKitContext instance;

    /*
     * Container the components are looked up from
     */
    public ComponentContainer componentRegistrar;


    public final <T> T getComponent(Class<T> component) {
        // Throws IllegalStateException once this object is no longer the static instance, so stale
        // references cannot fetch components.
        Preconditions.checkState(instance == this, "MlKitContext has been deleted");
        Preconditions.checkNotNull(componentRegistrar);
        return (T) componentRegistrar.get(component);
    }


    public final Context getApplicationContext() {
        return (Context) this.getComponent(Context.class);
    }


    public static MlKitContext getInstance() {
        synchronized(LOCK) {
            Preconditions.checkState(instance != null, "MlKitContext has not been initialized");
            return Preconditions.checkNotNull(instance);
        }
    }
}
