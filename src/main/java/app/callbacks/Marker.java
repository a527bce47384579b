/*
 * Empty marker interface; implementers gain no methods from it.
 */
package app.callbacks;

public interface Marker {
}
