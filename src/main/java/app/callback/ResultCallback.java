package app.callback;

/**
 * Receives one result of type T with its companion value of type V; the frame extractor hands its
 * thumbnails (Bitmap, Integer) to an implementation of it.
 */
public interface ResultCallback<T, V> {
}
