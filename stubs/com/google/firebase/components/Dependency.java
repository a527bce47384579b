// Stand-in for Firebase's com.google.firebase.components.Dependency (firebase-components is not on
// the class path): a type a component needs from its container.
package com.google.firebase.components;

public final class Dependency {
    public final Class<?> anInterface;

    private Dependency(Class<?> anInterface) {
        this.anInterface = anInterface;
    }

    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface);
    }
}
