/*
 * Declares an empty final class with no fields or methods of its own.
 */
package app.gallery.support;

public final class UnusedPlaceholder {
}
