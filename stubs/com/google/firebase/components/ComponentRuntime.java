// Stand-in for Firebase's com.google.firebase.components.ComponentRuntime (firebase-components is
// not on the class path): holds registered components and makes each one once, on first lookup,
// after the components it depends on.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ComponentRuntime implements ComponentContainer {
    private final Map<Class<?>, Component<?>> components = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public ComponentRuntime(List<Component<?>> registered) {
        for (Component<?> component : registered) {
            if (components.put(component.type, component) != null) {
                throw new IllegalArgumentException("Multiple components provide " + component.type + ".");
            }
        }
        for (Component<?> component : registered) {
            for (Dependency dependency : component.dependencies) {
                if (!components.containsKey(dependency.anInterface)) {
                    throw new IllegalArgumentException("Unsatisfied dependency for component " + component.type + ": " + dependency.anInterface);
                }
            }
        }
    }

    @Override
    public synchronized <T> T get(Class<T> anInterface) {
        if (instances.containsKey(anInterface)) {
            return anInterface.cast(instances.get(anInterface));
        }
        Component<?> component = components.get(anInterface);
        if (component == null) {
            return null;
        }
        Object instance = component.factory.create(this);
        instances.put(anInterface, instance);
        return anInterface.cast(instance);
    }
}
