/*
 * Declares an empty interface with no members in this package.
 */
package app.itemtouch;

public interface DragMarker {
}
