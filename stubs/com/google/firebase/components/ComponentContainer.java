// Stand-in for Firebase's com.google.firebase.components.ComponentContainer (firebase-components is
// not on the class path; ML Kit builds on it): looks up the instance registered for a type.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
