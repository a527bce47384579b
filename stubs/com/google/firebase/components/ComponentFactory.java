// Stand-in for Firebase's com.google.firebase.components.ComponentFactory (firebase-components is
// not on the class path): builds a component from the container it is registered in.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
