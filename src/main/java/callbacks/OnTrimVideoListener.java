package callbacks;

/**
 * The screen that hosts a trimmer view; the view's cancel button finishes it.
 */
public interface OnTrimVideoListener {
}
