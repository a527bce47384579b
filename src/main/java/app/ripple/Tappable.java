package app.ripple;

/**
 * Empty interface that declares no members for implementers.
 */
public interface Tappable {
}
