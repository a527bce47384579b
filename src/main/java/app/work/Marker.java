/*
 * Empty tag interface that declares no methods for implementers.
 */
package app.work;

public interface Marker {
}
