/*
 * Singleton Firebase component factory that builds an MlKitInstanceId from the Context the
 * container supplies; MlKitInstanceId.COMPONENT registers it as its factory.
 */
package mlkit.common;

import android.content.Context;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

public final class ContextComponentFactory implements ComponentFactory {
    public static final ContextComponentFactory INSTANCE = new ContextComponentFactory();

    @Override
    public final Object create(ComponentContainer scope) {
        return new MlKitInstanceId((Context) scope.get(Context.class));
    }
}
