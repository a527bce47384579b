/*
 * Empty interface that declares no members and serves only as a type.
 */
package common.marker;

public interface Marker {
}
